/*
 * Handles a three-item dialog menu: 0 opens the app's settings, 1 removes it from the protect list
 * and 2 stops it with a report. Each action works on the static selectedPackage, which must be set
 * before the menu is shown.
 */
package com.calrevel.OptimizerForGirls;

import android.content.DialogInterface;

class ProcessAltMenuListener implements DialogInterface.OnClickListener {

	final ProcessManagerActivity activity;

	ProcessAltMenuListener(ProcessManagerActivity a) {
		this.activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case 0:
			activity.openAppSettings(ProcessManagerActivity.selectedPackage);
			break;

		case 1:
			activity.removeFromProtectList(ProcessManagerActivity.selectedPackage);
			break;

		case 2:
			activity.killProcessWithReport(ProcessManagerActivity.selectedPackage);
			break;

		}
	}
}
