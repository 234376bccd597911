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
		// The start time is recorded before the cleaning dialog and the clean task so that the
		// task's timing covers the whole run.
		activity.startTime = System.currentTimeMillis();
		activity.showCleaningDialog();
		activity.new ClearCacheTask().execute(new Integer[][] {});
	}

}
