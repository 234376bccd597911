package com.calrevel.OptimizerForGirls;

import android.view.View;
import android.view.View.OnClickListener;

class ClearCacheClickListener implements OnClickListener
{

	final CacheManagerActivity activity;
	ClearCacheClickListener(CacheManagerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		// The start time is recorded before the reset and the clean task so that the task's timing
		// covers the whole run.
		activity.startTime = System.currentTimeMillis();
		activity.resetState();
		activity.new CacheCleanTask().execute(new Integer[]{0});
	}

}
