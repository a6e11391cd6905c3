/*
 * Settings screen for the process manager, stored in the "app_prefs" file: whether to show system
 * processes, the mode, automatic cleaning, its frequency and its time of day. onCreate reads
 * current values through PreferenceUtil to set titles, summaries and enabled states, and
 * onPreferenceChange updates them as the user edits, returning true so the framework saves each
 * change. The clean time is not a stored preference widget; a click opens a time picker, whose
 * result is formatted and written to "clean_time" directly through the editor.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TimePicker;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.utils.PreferenceUtil;

import java.util.Calendar;

/**
 * Settings screen for the process manager. All values are stored in the "app_prefs" preferences
 * file.
 */
public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {

	private CheckBoxPreference showsystemPreference,autocleanPreference;
	private ListPreference choicemodelPreference,cleanfrequencyPreference;
	private Preference cleantimePreference;
	
	private PreferenceUtil preferenceUtil;
	
	private SharedPreferences sharedpreferences;
	private SharedPreferences.Editor editor;	
	private Calendar cleantimeCalendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// "app_prefs" rather than the default file.
		getPreferenceManager().setSharedPreferencesName("app_prefs");
		editor = getSharedPreferences("app_prefs", MODE_PRIVATE).edit();
		sharedpreferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
		
		addPreferencesFromResource(R.xml.manage_system_preference_setting);
		
		showsystemPreference = (CheckBoxPreference)findPreference("show_system_process");
		choicemodelPreference = (ListPreference)findPreference("choice_model");
		autocleanPreference  = (CheckBoxPreference)findPreference("auto_clean");
		cleanfrequencyPreference = (ListPreference)findPreference("clean_frequency");
		cleantimePreference = findPreference("clean_time");
		
		preferenceUtil = new PreferenceUtil(this);
		
		// The title and summary switch between the show and hide wording to match the current
		// value.
		if (preferenceUtil.getshowsystem()){
			showsystemPreference.setChecked(true);
			showsystemPreference.setTitle(R.string.manage_system_show_system_process);
			showsystemPreference.setSummary(R.string.manage_system_show_system_process_summary);
		} else {
			showsystemPreference.setChecked(false);
			showsystemPreference.setTitle(R.string.manage_system_unshow_system_process);
			showsystemPreference.setSummary(R.string.manage_system_unshow_system_process_summary);
		}
		
		// "normal" maps to entry index 0 and "happy" to index 1; any other value leaves the list's
		// defaults in place.
		if (preferenceUtil.getmodel().equals("normal")){
			choicemodelPreference.setTitle(R.string.manage_system_normal_model);
			choicemodelPreference.setSummary(R.string.manage_system_normal_model_summery);
			choicemodelPreference.setValueIndex(0);
		} else if(preferenceUtil.getmodel().equals("happy")) {
			choicemodelPreference.setTitle(R.string.manage_system_happy_model);
			choicemodelPreference.setSummary(R.string.manage_system_happy_model_summery);
			choicemodelPreference.setValueIndex(1);
		}
		// Frequency and time can only be edited while auto clean is on.
		if (preferenceUtil.getautoclean()){
			autocleanPreference.setChecked(true);
			cleanfrequencyPreference.setEnabled(true);
			cleantimePreference.setEnabled(true);
		} else {
			autocleanPreference.setChecked(false);
			cleanfrequencyPreference.setEnabled(false);
			cleantimePreference.setEnabled(false);
		}
		
		// The frequency value is a 1-based position in the entries: "2" shows entries[1]. It must
		// parse as an integer between 1 and the number of entries, or parseInt or the array access
		// throws.
		String entryvalue = preferenceUtil.getcleanfrequency();
		int selection = Integer.parseInt(entryvalue);
		CharSequence[] frequencyarray = 	cleanfrequencyPreference.getEntries();
		cleanfrequencyPreference.setSummary(frequencyarray[selection - 1]);
		
		// The picker opens at this calendar's time, which starts as the current time rather than
		// the stored clean time.
		cleantimeCalendar = Calendar.getInstance();		
		// "9:00" is shown when no clean time has been saved yet.
		String cleantime = sharedpreferences.getString("clean_time", "9:00");
		cleantimePreference.setSummary(cleantime);
		
		showsystemPreference.setOnPreferenceChangeListener(this);
		choicemodelPreference.setOnPreferenceChangeListener(this);
		autocleanPreference.setOnPreferenceChangeListener(this);
		cleanfrequencyPreference.setOnPreferenceChangeListener(this);
		cleantimePreference.setOnPreferenceClickListener(this);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
	
		String key = preference.getKey();
		if(key.equals("show_system_process")){
			if ((Boolean)newValue) {
				showsystemPreference.setTitle(R.string.manage_system_show_system_process);
				showsystemPreference.setSummary(R.string.manage_system_show_system_process_summary);
			} else {
				showsystemPreference.setTitle(R.string.manage_system_unshow_system_process);
				showsystemPreference.setSummary(R.string.manage_system_unshow_system_process_summary);
			}				
		} else if(key.equals("choice_model")){
			if(newValue.equals("normal")){
				preference.setTitle(R.string.manage_system_normal_model);
				preference.setSummary(R.string.manage_system_normal_model_summery);
			} else if(newValue.equals("happy")){
				preference.setTitle(R.string.manage_system_happy_model);
				preference.setSummary(R.string.manage_system_happy_model_summery);
			}
		} else if (key.equals("auto_clean")){
			// Sets the check immediately so the dependent items are enabled or disabled together
			// with it.
			if((Boolean)newValue){
				autocleanPreference.setChecked(true);				
				cleanfrequencyPreference.setEnabled(true);
				cleantimePreference.setEnabled(true);
			} else {
				autocleanPreference.setChecked(false);
				cleanfrequencyPreference.setEnabled(false);
				cleantimePreference.setEnabled(false);
			}
		} else if(key.equals("clean_frequency")){
			// Same 1-based lookup as in onCreate, applied to the newly chosen value.
			int selection = Integer.parseInt((String)newValue);
			CharSequence[] frequencyarray = cleanfrequencyPreference.getEntries();
			cleanfrequencyPreference.setSummary(frequencyarray[selection - 1]);
		}
		// Returning true lets the framework persist every change, including values none of the
		// branches handle.
		return true;
	}

	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("clean_time")){
			// The final true argument selects a 24-hour picker, matching the 0 to 23 hours stored
			// below.
			new TimePickerDialog(this, timepicker, cleantimeCalendar.get(Calendar.HOUR_OF_DAY), cleantimeCalendar.get(Calendar.MINUTE), true)
			.show();
		}
		return true;
	}
	
	
	TimePickerDialog.OnTimeSetListener timepicker = new TimePickerDialog.OnTimeSetListener(){

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String auto_clean_time;
			cleantimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			cleantimeCalendar.set(Calendar.MINUTE, minute);
			
			// Only the minute is padded, so 9 and 5 give "9:05" and 14 and 30 give "14:30"; hours
			// are never padded.
			if(cleantimeCalendar.get(Calendar.MINUTE)<10){
				auto_clean_time = cleantimeCalendar.get(Calendar.HOUR_OF_DAY) + ":0" + cleantimeCalendar.get(Calendar.MINUTE);
			} else {
				auto_clean_time = cleantimeCalendar.get(Calendar.HOUR_OF_DAY) + ":" + cleantimeCalendar.get(Calendar.MINUTE);
			}
			cleantimePreference.setSummary(auto_clean_time);
			
			editor.putString("clean_time", auto_clean_time);
			// commit writes the value synchronously before returning.
			editor.commit();			
		}
		
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
