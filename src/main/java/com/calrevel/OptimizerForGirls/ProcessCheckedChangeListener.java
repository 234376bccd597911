/*
 * Handler for the select-all checkbox. It only raises a pending select-all or clear-all flag and
 * asks the adapter to refresh; the adapter's notifyDataSetChanged then applies that flag to the
 * reloaded list.
 */
package com.calrevel.OptimizerForGirls;

import android.widget.CompoundButton;

class ProcessCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ProcessManagerActivity activity;

	ProcessCheckedChangeListener(ProcessManagerActivity a) {
		this.activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ProcessManagerActivity.selectAllPending = true;
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		} else {
			ProcessManagerActivity.clearAllPending = true;
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		}
	}
}
