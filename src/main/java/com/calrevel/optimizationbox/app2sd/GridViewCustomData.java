/*
 * Plain holder for one grid cell: the icon, the name, and the size already formatted as text, read
 * by GridViewCustomAdapter.getView.
 */
package com.calrevel.optimizationbox.app2sd;

import android.graphics.drawable.Drawable;

/**
 * GridViewCustomData
 */

public class GridViewCustomData {
	/** App Icon */
	private Drawable mAppIcon;
	/** App Name */
	private String mAppName; 
	/** App Size */
	private String mAppSize;

	/**
	 * The size is stored as display text, so sorting by size cannot use this field as a number.
	 */
	public void setAppSize(String app_size) {
		this.mAppSize = app_size;
	}
	
	public String getAppSize() {
		return mAppSize;
	}

	public void setAppName(String app_name) {
		this.mAppName = app_name;
	}
	
	public String getAppName() {
		return mAppName;
	}

	public void setAppIcon(Drawable app_icon) {
		this.mAppIcon = app_icon;
	}
	
	public Drawable getAppIcon() {
		return mAppIcon;
	}
}
