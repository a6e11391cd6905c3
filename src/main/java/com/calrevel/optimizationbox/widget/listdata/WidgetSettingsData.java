/*
 * Holds the icon, name, message and check flag for one row of WidgetSettingsListAdapter, with
 * plain accessors only.
 */
package com.calrevel.optimizationbox.widget.listdata;

import android.graphics.drawable.Drawable;

public class WidgetSettingsData {
	private Drawable mWidgetIcon;
	private String mWidgetName;
	private String mWidgetMessage;
	/**
	 * WidgetSettingsListAdapter clears this when it draws the row. A true value is first written
	 * as checked into the ListView's checked positions.
	 */
	private boolean mWidgetCheck;

	public void setWidgetIcon(Drawable draw) {
		mWidgetIcon = draw;
	}

	public Drawable getWidgetIcon() {
		return mWidgetIcon;
	}

	public void setWidgetName(String text) {
		mWidgetName = text;
	}

	public String getWidgetName() {
		return mWidgetName;
	}
	
	public void setWidgetMessage(String text) {
		mWidgetMessage = text;
	}

	public String getWidgetMessage() {
		return mWidgetMessage;
	}
	
	public boolean getCheckBox() {
		return mWidgetCheck;
	}

	public void setCheckBox(boolean condition) {
		mWidgetCheck = condition;
	}
}
