/*
 * Shows a preference screen of five checkboxes (wifi, bluetooth, voice, vibration, autoupdate)
 * loaded from XML, and copies each change into the private "batterysave" preferences under the
 * same key. onCreate loads the XML and opens the editor, then findViews registers this activity as
 * the change listener. onPreferenceChange matches the changed key and hands it to
 * changeCheckBoxPreference, which sets the box and commits the value.
 */
package com.calrevel.optimizationbox.managebattery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calrevel.optimizationbox.R;

public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private CheckBoxPreference mPrefWifi;
	private CheckBoxPreference mPrefBluetooth;
	private CheckBoxPreference mPrefVolume;
	private CheckBoxPreference mPrefVibration;
	private CheckBoxPreference mPrefAutoupdate;
	/**
	 * A single editor is reused for every write, and each put is committed at once.
	 */
	private SharedPreferences.Editor mPrefEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.manage_battery_setting);
		// Opened before findViews so the editor already exists when the first change callback
		// arrives; the detail screen reads the same file name.
		mPrefEditor=getSharedPreferences("batterysave", Context.MODE_PRIVATE).edit();
		findViews();
	}

	/**
	 * Each key must exist in the XML resource, or findPreference returns null and the next line
	 * throws.
	 */
	private void findViews() {
		mPrefWifi = (CheckBoxPreference) findPreference("wifi");
		mPrefWifi.setOnPreferenceChangeListener(this);
		mPrefBluetooth = (CheckBoxPreference) findPreference("bluetooth");
		mPrefBluetooth.setOnPreferenceChangeListener(this);
		mPrefVolume = (CheckBoxPreference) findPreference("voice");
		mPrefVolume.setOnPreferenceChangeListener(this);
		mPrefVibration = (CheckBoxPreference) findPreference("vibration");
		mPrefVibration.setOnPreferenceChangeListener(this);
		mPrefAutoupdate = (CheckBoxPreference) findPreference("autoupdate");
		mPrefAutoupdate.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Keys are compared as strings; an unmatched key writes nothing but still returns true.
		if(preference.getKey().equals(mPrefWifi.getKey())){
			changeCheckBoxPreference(mPrefWifi,"wifi",newValue);
		}else if(preference.getKey().equals(mPrefBluetooth.getKey())){
			changeCheckBoxPreference(mPrefBluetooth,"bluetooth",newValue);
		}else if(preference.getKey().equals(mPrefVolume.getKey())){
			changeCheckBoxPreference(mPrefVolume,"voice",newValue);
		}else if(preference.getKey().equals(mPrefVibration.getKey())){
			changeCheckBoxPreference(mPrefVibration,"vibration",newValue);
		}else if(preference.getKey().equals(mPrefAutoupdate.getKey())){
			changeCheckBoxPreference(mPrefAutoupdate,"autoupdate",newValue);
		}
		// Returning true lets the framework accept the new value.
		return true;
	}

	private void changeCheckBoxPreference(CheckBoxPreference cbp,String key,Object newValue) {
		// Checkbox preferences deliver a Boolean here; any other type would fail the cast.
		cbp.setChecked((Boolean)newValue);
		this.mPrefEditor.putBoolean(key, (Boolean) newValue);
		// commit writes synchronously, so the value is stored before the callback returns.
		this.mPrefEditor.commit();
	}

}
