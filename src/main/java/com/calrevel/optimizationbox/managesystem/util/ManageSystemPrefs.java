/*
 * Points PreferenceUtil at ManageSystemSettingActivity's preference file by giving it a context
 * that answers every preferences request with that file. The getters then only rename
 * PreferenceUtil's getters.
 */
package com.calrevel.optimizationbox.managesystem.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.calrevel.optimizationbox.managesystem.utils.PreferenceUtil;

/**
 * PreferenceUtil's settings under the names of ManageSystemSettingActivity, read from that
 * screen's file "bbmf_settings" (with PreferenceUtil's defaults).
 */
public class ManageSystemPrefs extends PreferenceUtil {

	public ManageSystemPrefs(Context context) {
		// Whatever file name PreferenceUtil asks for, this wrapper opens "bbmf_settings" with the
		// requested mode.
		super(new ContextWrapper(context) {
			@Override
			public SharedPreferences getSharedPreferences(String name, int mode) {
				return super.getSharedPreferences("bbmf_settings", mode);
			}
		});
	}

	/**
	 * Each getter reads through PreferenceUtil on every call, so changes made on the setting
	 * screen show up at once.
	 */
	public boolean isShowSystemProcess() {
		return getshowsystem();
	}

	public String getWorkModel() {
		return getmodel();
	}

	public boolean isAutoClean() {
		return getautoclean();
	}

	public String getCleanFrequency() {
		return getcleanfrequency();
	}
}
