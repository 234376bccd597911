package com.calrevel.OptimizerForGirls.bean;

/**
 * One clean record as the records screen shows it: the formatted size and date.
 */
public class CleanDataItem {

	private String cleanSize;
	private String cleanDate;

	public String getCleanSize() {
		return cleanSize;
	}

	public void setCleanSize(String cleanSize) {
		this.cleanSize = cleanSize;
	}

	public String getCleanDate() {
		return cleanDate;
	}

	public void setCleanDate(String cleanDate) {
		this.cleanDate = cleanDate;
	}
}
