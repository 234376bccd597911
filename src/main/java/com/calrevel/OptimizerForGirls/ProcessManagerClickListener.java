/*
 * Click handler that reloads the process list through the activity's refreshList.
 */
package com.calrevel.OptimizerForGirls;

import android.view.View;

class ProcessManagerClickListener implements View.OnClickListener {

	final ProcessManagerActivity activity;

	ProcessManagerClickListener(ProcessManagerActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {

		activity.refreshList();

	}
}
