/*
 * Click listener bound to a CacheManagerActivity; each tap asks it to reload its cache list
 * through refreshCacheList.
 */
package com.calrevel.OptimizerForGirls;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener
{
	final CacheManagerActivity activity;
	ReloadClickListener(CacheManagerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.refreshCacheList();
	}

}
