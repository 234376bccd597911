package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainCancelListener(MainActivity a) {
		this.activity = a;
	}

	/**
	 * Left empty, so closing sends no feedback mail.
	 */
	public void onClick(DialogInterface dialog, int which) {

	}
}
