/*
 * Reads the user's settings from the private app_prefs shared preferences, opening them anew in
 * each getter, so a change written elsewhere is seen on the next call. Defaults when unset: system
 * processes hidden, mode "normal", auto clean on, clean frequency "2" held as a string.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	private Context context;
	public PreferenceUtil(Context context) {
		this.context = context;
	}
	public boolean getshowsystem() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(
				"show_system_process", false);
	}

	public String getmodel() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getString("choice_model",
				"normal");

	}


	public boolean getautoclean() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("auto_clean", true);

	}


	public String getcleanfrequency() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		return sharedPreferences.getString("clean_frequency",
				String.valueOf(2));

	}


}
