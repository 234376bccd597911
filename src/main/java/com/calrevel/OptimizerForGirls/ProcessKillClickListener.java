/*
 * Stops every selected package in one pass, reloads the list, clears the select-all box and shows
 * a toast with the stop count and the memory gained. The memory text is refreshed even when
 * nothing was selected.
 */
package com.calrevel.OptimizerForGirls;

import android.view.View;
import android.widget.Toast;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;

import java.util.Iterator;

class ProcessKillClickListener implements View.OnClickListener {

	final ProcessManagerActivity activity;

	ProcessKillClickListener(ProcessManagerActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {

		long memStart, memEnd;
		double saved;
		int count = 0;

		if (ProcessAdapter.selectedKeys.size() != 0) {

			memStart = activity.getAvailMem();

			// Keys are not removed here; the refresh below replaces the static selection with the
			// reloaded repository's set.
			Iterator<String> iterator = ProcessAdapter.selectedKeys.iterator();
			while (iterator.hasNext()) {
				activity.killPackage(iterator.next(),
						ProcessManagerActivity.activityManager);
				count ++;
			}
			
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();

			if (activity.selectAllBox.isChecked()) {
				activity.selectAllBox.setChecked(false);
			}

			memEnd = activity.getAvailMem();

			// For example, 300 MB before and 312.5 MB after give 12.5, and any drop shows as 0.
			saved = (memEnd - memStart) / (1024.0 * 1024.0);
			if (saved > 0) {
				saved = (memEnd - memStart) / (1024.0 * 1024.0);
			} else {
				saved = 0;
			}

			String killText = activity.getResources().getString(
					R.string.sum_kill);

			Toast.makeText(
					activity,
					String.format(killText, "" + count, activity.decimalFormat
							.format(saved) + "MB"), Toast.LENGTH_SHORT).show();
		}

		activity.updateMemoryText();

	}
}
