/*
 * Holds one running process as a row of the process list: its package and process names, label,
 * icon, resident memory in KB and whether it is locked against a kill. Everything is fixed at
 * construction except the selected flag, which ProcessRepository sets for unprotected processes.
 */
package com.calrevel.OptimizerForGirls.model;

import android.graphics.drawable.Drawable;

/**
 * A running process as a row of the process list; memory is in KB.
 */
public class ProcessItem {

	private String packageName;
	private String processName;
	private String appName;
	private Drawable icon;
	/**
	 * Resident memory in KB, as ProcessRepository reads it from the VmRSS line of the process
	 * status.
	 */
	private long memory;
	/**
	 * True when the package has a row in the protect table; ProcessRepository never selects a
	 * locked item.
	 */
	private boolean locked;
	/**
	 * Starts false; only setSelected changes it.
	 */
	private boolean selected;

	public ProcessItem(String packageName, String processName, String appName, Drawable icon,
			long memory, boolean locked) {
		this.packageName = packageName;
		this.processName = processName;
		this.appName = appName;
		this.icon = icon;
		this.memory = memory;
		this.locked = locked;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getProcessName() {
		return processName;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public long getMemory() {
		return memory;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
