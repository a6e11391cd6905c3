/*
 * Public-field holder with no logic; callers set and read the four fields directly.
 */
package com.calrevel.optimizationbox.securityguard;

import android.graphics.drawable.Drawable;

/**
 * One installed package as the security guard lists show it. level is its group from
 * SecurityGuardMainActivity.getPermissionLevel: 0 high danger to 3 none.
 */
public class AppItem {

	public String packageName;
	public String name;
	public Drawable icon;
	public int level;
}
