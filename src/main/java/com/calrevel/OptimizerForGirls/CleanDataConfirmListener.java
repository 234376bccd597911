/*
 * Confirm-button handler for the clean-data dialog that calls clearAllRecords, whichever button
 * index is reported.
 */
package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class CleanDataConfirmListener implements DialogInterface.OnClickListener {
	
	final CleanDataActivity activity;

	CleanDataConfirmListener(CleanDataActivity a) {
		this.activity = a;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		activity.clearAllRecords();
		
	}
}
