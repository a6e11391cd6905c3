/*
 * Holds two display strings, the size and the date, exactly as given; nothing is parsed or
 * formatted here.
 */
package com.calrevel.optimizationbox.managesystem.bean;

/**
 * One row of the clean history, already formatted for display.
 */
public class CleanDataBean {
	private String cleansize;
	private String cleandate;

	public String getCleansize() {
		return cleansize;
	}

	public void setCleansize(String cleansize) {
		this.cleansize = cleansize;
	}

	public String getCleandate() {
		return cleandate;
	}

	public void setCleandate(String cleandate) {
		this.cleandate = cleandate;
	}
}
