/*
 * Holds the name, the message, a check flag and a count for one widget customization row. The
 * customize adapters read and clear the check flag while drawing rows.
 */
package com.calrevel.optimizationbox.widget.listdata;

public class WidgetCustomizeData {
	private String mWidgetName;
	private String mWidgetMessage;
	/**
	 * The adapters set this to false once they have read it, so a true value acts as a one-time
	 * pre-selection and does not last.
	 */
	private boolean mWidgetCheck;
	private int mWidgetCount;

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
	
	public int getWidgetCount() {
		return mWidgetCount;
	}

	public void setWidgetCount(int count) {
		mWidgetCount = count;
	}
}
