package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class MainConfirmListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	MainConfirmListener(MainActivity a) {
		this.activity = a;
	}
	
	/**
	 * Sends the feedback mail whichever button index is reported.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
		activity.sendFeedbackEmail();
		
	}
}
