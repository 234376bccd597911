/*
 * Click listener bound to a CacheManagerActivity; each tap starts CleanDataActivity from that
 * activity.
 */
package com.calrevel.OptimizerForGirls;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class CleanDataClickListener implements OnClickListener
{
	final CacheManagerActivity activity;
	CleanDataClickListener(CacheManagerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, CleanDataActivity.class));
	}

}
