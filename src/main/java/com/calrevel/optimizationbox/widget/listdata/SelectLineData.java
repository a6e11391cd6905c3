/*
 * Holds the display values and check flag for one row of SelectLineAdapter, with plain accessors
 * only, so fields that are never set stay null or false.
 */
package com.calrevel.optimizationbox.widget.listdata;

import android.graphics.drawable.Drawable;

public class SelectLineData {
	private Drawable mAppIcon;
	private String mAppName;
	private String mAppSize;
	private String mAppLocation;
	/**
	 * Read by SelectLineAdapter as the row's first check state, before the ListView's checked
	 * positions overwrite it.
	 */
	private boolean mAppCheck;



	public void setAppIcon(Drawable draw) {
		mAppIcon = draw;
	}

	public Drawable getAppIcon() {
		return mAppIcon;
	}

	public void setAppName(String text) {
		mAppName = text;
	}

	public String getAppName() {
		return mAppName;
	}
	
	public void setAppSize(String text) {
		mAppSize = text;
	}

	public String getAppSize() {
		return mAppSize;
	}

	public void setAppLocation(String text) {
		mAppLocation = text;
	}

	public String getAppLocation() {
		return mAppLocation;
	}
	
	public boolean getCheckBox() {
		return mAppCheck;
	}

	public void setCheckBox(boolean condition) {
		mAppCheck = condition;
	}
}
