/*
 * Plain holder for an app's icon, label, cache size and package name. Fields stay null or 0 until
 * their setters run, and nothing here checks the values.
 */
package com.calrevel.optimizationbox.managesystem.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the cache manager: an app with a nonzero cache.
 */
public class AppCacheBean {
	private Drawable icon;
	private String name;
	private long cachesize;
	private String packagename;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCachesize() {
		return cachesize;
	}

	public void setCachesize(long cachesize) {
		this.cachesize = cachesize;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
