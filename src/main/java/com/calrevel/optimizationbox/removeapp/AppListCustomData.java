package com.calrevel.optimizationbox.removeapp;

import android.graphics.drawable.Drawable;

/**
 * Holds one row of the remove-app list. Location and size are kept as ready-made display text.
 */
public class AppListCustomData {
	private Drawable mAppIcon;
	private String mAppName;
	private String mAppLocation;
	private String mAppSize;
    /**
     * The row's own check state. It is false until set.
     */
    private boolean mAppCheck;
    /**
     * A one-shot flag. The adapter acts on it when the row is bound, then resets it to false.
     */
    private boolean mAppAllCheck;
    
    //set App Icon
    public void setAppIcon(Drawable draw) {
    	this.mAppIcon = draw;
    }
    
    //get App Icon
    public Drawable getAppIcon() {
    	return this.mAppIcon;
    }
    
    //set App Name
    public void setAppName(String text) {
    	this.mAppName = text;
    }   
    
    //get App Name
    public String getAppName() {
    	return this.mAppName;
    }
    
    //set App Size
    public void setAppSize(String text) {
    	mAppSize = text;
    }
    
    //get App Size
    public String getAppSize() {
    	return mAppSize;
    }
    
    //set App location
    public void setAppLocation(String text) {
    	mAppLocation = text;
    }
    
    //get App location
    public String getAppLocation() {
    	return mAppLocation;
    }    
    
    // get Checked Data
    public boolean getCheckBox() {
    	return mAppCheck;
    }
    
    // set Checked Data
    public void setCheckBox(boolean check) {
    	mAppCheck = check;
    }
    
    // get All Checked
    public boolean getAllCheck() {
    	return mAppAllCheck;
    }
    
    // set All Checked
    public void setAllCheck(boolean check) {
    	mAppAllCheck = check;
    }
}
