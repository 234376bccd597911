/*
 * Stand-in for the ad library's banner view (com.menue.adlibs.openxad), which is not served by any
 * registry. It is an empty, hidden view: it shows no ad and fetches nothing.
 */
package com.menue.adlibs.openxad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OpenXAdView extends View {

	public OpenXAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}
}
