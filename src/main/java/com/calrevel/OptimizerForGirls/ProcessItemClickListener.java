/*
 * Toggles a process row's selection when the row is tapped, keeping the checkbox, the item's
 * selected flag and both selected-key sets in step.
 */
package com.calrevel.OptimizerForGirls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calrevel.OptimizerForGirls.adapter.ProcessAdapter;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {

	final ProcessManagerActivity activity;
	
	ProcessItemClickListener(ProcessManagerActivity a) {
		this.activity = a;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			CheckBox checkBox;

			checkBox = (CheckBox) view.findViewById(R.id.check);

			// The tapped row's package becomes the shared selectedPackage that the menu handlers
			// act on.
			ProcessManagerActivity.selectedPackage = ProcessAdapter.items
					.get(position).getPackageName();

			// A protected package always ends up unchecked, so tapping can never select it, and an
			// already checked row is cleared.
			if (checkBox.isChecked()
					|| activity.isProtected(ProcessManagerActivity.selectedPackage)) {
				checkBox.setChecked(false);
				ProcessAdapter.selectedKeys
						.remove(ProcessManagerActivity.processAdapter.processStore.items.get(
								position).getProcessName());
				// Right after the adapter is built or reloaded, its static set is this same
				// repository set, so the second remove or add only repeats the first, which a set
				// ignores.
				ProcessManagerActivity.processAdapter.processStore.selectedKeys
						.remove(ProcessManagerActivity.processAdapter.processStore.items
								.get(position).getProcessName());
				ProcessAdapter.items.get(position).setSelected(false);

			} else {

				checkBox.setChecked(true);
				ProcessAdapter.items.get(position).setSelected(true);
				ProcessAdapter.selectedKeys.add(ProcessManagerActivity.processAdapter.processStore.items
						.get(position).getProcessName());
				ProcessManagerActivity.processAdapter.processStore.selectedKeys
						.add(ProcessManagerActivity.processAdapter.processStore.items.get(
								position).getProcessName());

			}

		}

}
