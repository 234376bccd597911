package com.calrevel.OptimizerForGirls.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app with cache, as a row of the cache list.
 */
public class CacheItem {

	public long cacheSize;
	public Drawable icon;
	public String packageName;
	public String appName;

	public CacheItem(long cacheSize, Drawable icon, String packageName, String appName, String unused) {
		this.cacheSize = cacheSize;
		this.icon = icon;
		this.packageName = packageName;
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}
}
