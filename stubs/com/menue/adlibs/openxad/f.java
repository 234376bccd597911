/*
 * Stand-in for the ad library's floating-ad starter (com.menue.adlibs.openxad), which is not
 * served by any registry. It shows no ad and fetches nothing.
 */
package com.menue.adlibs.openxad;

import android.app.Activity;
import android.content.Context;

public class f {

	public f(Context context) {
	}

	/** Would start the floating ad for the package on the activity; the stand-in does nothing. */
	public void a(String packageName, Activity activity, int seconds, boolean flag) {
	}
}
