/*
 * On a long press, records the row's package as selectedPackage and opens one of two action menus,
 * chosen by whether that package is protected.
 */
package com.calrevel.OptimizerForGirls;

import android.view.View;
import android.widget.AdapterView;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;

class ProcessLongClickListener implements AdapterView.OnItemLongClickListener {

	final ProcessManagerActivity activity;
	
	ProcessLongClickListener(ProcessManagerActivity a) {
		this.activity = a;
	}

   public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
				long id) {

			ProcessManagerActivity.selectedPackage = ProcessAdapter.items
					.get(position).getPackageName();

			if (activity.isProtected(ProcessManagerActivity.selectedPackage)) {
				activity.showSecondActionMenu();
			} else {
				activity.showFirstActionMenu();
			}

			// Returning true marks the long press as consumed, so it is not also handled as an
			// ordinary click.
			return true;
		}
}
