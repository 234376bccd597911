/*
 * Handles a three-item dialog menu: 0 opens the app's settings, 1 adds it to the protect list and
 * 2 stops it with a report, each acting on the static selectedPackage.
 */
package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class ProcessMenuListener implements DialogInterface.OnClickListener {

	final ProcessManagerActivity activity;

	ProcessMenuListener(ProcessManagerActivity a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:
			activity.openAppSettings(ProcessManagerActivity.selectedPackage);
			break;
		case 1:
			activity.addToProtectList(ProcessManagerActivity.selectedPackage);
			break;
		case 2:
			activity.killProcessWithReport(ProcessManagerActivity.selectedPackage);
			break;
		}

	}
}
