/*
 * Cancel-button handler for the clean-data dialog; clicking it runs nothing and leaves every
 * record as it was.
 */
package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class CleanDataCancelListener implements DialogInterface.OnClickListener {

	final CleanDataActivity activity;

	CleanDataCancelListener(CleanDataActivity a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
