/*
 * Holds one row of the multi-select list: the app icon, the app name, and a check flag. The flag
 * starts false until setCheckBox is called.
 */
package com.calrevel.optimizationbox.app2sd;

import android.graphics.drawable.Drawable;

public class MultiSelectData {
	/** App Icon */
	private Drawable mAppIcon;
	/** App Name */
	private String mAppName; 
	/** Select Flag */
	private boolean mAppCheck;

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

	/**
	 * チェックステータスを取得
	 * @return mAppCheck
	 */
	public boolean getCheckBox() {
		// MultiSelectAdapter reads this when binding a row but then replaces it with the
		// ListView's checked state.
		return mAppCheck;
	}

	/**
	 * チェックステータスを設定
	 * @param state
	 */
	public void setCheckBox(boolean state) {
		this.mAppCheck = state;
	}

}
