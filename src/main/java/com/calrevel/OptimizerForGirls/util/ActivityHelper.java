package com.calrevel.OptimizerForGirls.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Window set-up shared by the process and optimize screens.
 */
public class ActivityHelper {

	/** Keeps the screen portrait, the orientation its layout is drawn for. */
	public static void setupActivity(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
