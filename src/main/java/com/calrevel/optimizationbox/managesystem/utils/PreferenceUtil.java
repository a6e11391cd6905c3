package com.calrevel.optimizationbox.managesystem.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings come from "app_prefs". When a key is unset, the defaults are: show system false,
 * model "normal", auto clean true, and frequency "2".
 */
public class PreferenceUtil {
	private Context context;
	public PreferenceUtil(Context context) {
		this.context = context;
	}
	public boolean getshowsystem() {
		boolean showsystem = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		showsystem = sharedPreferences.getBoolean(
				"show_system_process", false);
		return showsystem;
	}

	public String getmodel() {
		String modelflag;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		modelflag = sharedPreferences.getString("choice_model",
				"normal");
		return modelflag;

	}


	public boolean getautoclean() {
		boolean autoclean = true;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		autoclean = sharedPreferences.getBoolean("auto_clean", true);
		return autoclean;

	}


	/**
	 * Stored and returned as a String, so callers have to parse the number themselves.
	 */
	public String getcleanfrequency() {
		String cleanfrequency;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_prefs", Context.MODE_PRIVATE);
		cleanfrequency = sharedPreferences.getString("clean_frequency",
				String.valueOf(2));
		return cleanfrequency;

	}


}
