/*
 * Shows the manage-system settings screen, backed by the "bbmf_settings" preferences file, and
 * keeps each preference's title, summary and enabled state in step with its value. onCreate reads
 * the stored values through ManageSystemPrefs and prefs and paints the initial labels. It then
 * registers this activity as change listener for five preferences and as click listener for the
 * clean time. onPreferenceChange repeats the same label logic for live edits, while the clean time
 * is saved by TimeChangeListener after the picker closes. The calendar field carries the current
 * clean time between onCreate, the picker and that listener.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.util.ManageSystemPrefs;
import com.menue.adlibs.admob.AdMob;
import com.menue.adlibs.admob.InterstitialLoader;

import java.util.Calendar;

public class ManageSystemSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{
	/**
	 * Holds the clean time; only HOUR_OF_DAY and MINUTE are ever set or read.
	 */
	Calendar calendar;
	/**
	 * Editor on "bbmf_settings"; TimeChangeListener writes the "clean_time" key through it.
	 */
	SharedPreferences.Editor prefs_editor;
	private SharedPreferences prefs;
	Preference clean_time;
	private CheckBoxPreference manage_process;
	private CheckBoxPreference memory_monitoring;
	private CheckBoxPreference clean_auto;
	private ListPreference work_model;
	private ListPreference clean_frequency;
	/**
	 * Built at field initialisation with this activity, so onTimeSet writes back into this
	 * instance's calendar, clean_time and prefs_editor.
	 */
	TimePickerDialog.OnTimeSetListener mTimeSet = new TimeChangeListener(this);
	private ManageSystemPrefs systemPrefs;
	private NotificationHelper mNotificationHelper;
	private AdMob admob;
	private Const appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNotificationHelper = new NotificationHelper();
		// Binds the preference widgets to "bbmf_settings", the same file prefs and prefs_editor
		// open below, so widget saves, the reads in onCreate and TimeChangeListener's writes share
		// one file. It has to run before addPreferencesFromResource so the inflated preferences
		// attach to this file.
		this.getPreferenceManager().setSharedPreferencesName("bbmf_settings");
		prefs_editor = this.getSharedPreferences("bbmf_settings", MODE_PRIVATE).edit();
		prefs = this.getSharedPreferences("bbmf_settings", MODE_PRIVATE);
		Const.currentActivity=this;
		addPreferencesFromResource(R.xml.manage_system_settings);
		setContentView(R.layout.template_preference_layout);
		((TextView) findViewById(R.id.header_title)).setText(getString(R.string.main_list_sub_manage_system));
		// Each cast needs the XML to declare that key with that preference type; a missing key
		// yields null and a different type a ClassCastException.
		manage_process = (CheckBoxPreference) findPreference("show_system_process");
		work_model = (ListPreference) findPreference("choice_model");
		clean_auto = (CheckBoxPreference) findPreference("auto_clean");
		clean_frequency = (ListPreference) findPreference("clean_frequency");
		clean_time = findPreference("clean_time");
		memory_monitoring = (CheckBoxPreference) findPreference("notification_bar");
		systemPrefs = new ManageSystemPrefs(this);

		//是否显示运行中的系统程序，设置
		if (systemPrefs.isShowSystemProcess()) {
			manage_process.setChecked(true);
			manage_process.setTitle(R.string.manage_system_show_system_process);
			manage_process.setSummary(R.string.manage_system_show_system_process_summary);
		} else {
			manage_process.setChecked(false);
			manage_process.setTitle(R.string.manage_system_unshow_system_process);
			manage_process.setSummary(R.string.manage_system_unshow_system_process_summary);
		}
		//切换模式summary设置
		if (systemPrefs.getWorkModel().equals("normal")) {
			work_model.setTitle(R.string.manage_system_normal_model);
			work_model.setSummary(R.string.manage_system_normal_model_summery);
			// Index 0 and 1 must match the order of values in the list's XML; a stored model other
			// than the two names leaves the list untouched.
			work_model.setValueIndex(0);//normal模式
		} else if (systemPrefs.getWorkModel().equals("happy")) {
			work_model.setTitle(R.string.manage_system_happy_model);
			work_model.setSummary(R.string.manage_system_happy_model_summery);
			work_model.setValueIndex(1);
		}
		//清理周期，时间可用设置
		if (systemPrefs.isAutoClean()) {
			clean_auto.setChecked(true);
			clean_frequency.setEnabled(true);
			clean_time.setEnabled(true);
		} else {
			clean_auto.setChecked(false);
			clean_frequency.setEnabled(false);
			clean_time.setEnabled(false);
		}
		// 周期summary设置
		int selection = Integer.parseInt(systemPrefs.getCleanFrequency());
		CharSequence[] entries = clean_frequency.getEntries();
		clean_frequency.setSummary(entries[selection - 1]);
		calendar = Calendar.getInstance();
		// "9:00" is shown when no clean time has been saved yet. The picker opens at this time.
		String time = prefs.getString("clean_time", "9:00");
		clean_time.setSummary(time);
		// Splitting on ':' gives hour then minute: "14:05" sets 14 and 5, since parseInt accepts
		// the leading zero.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));

		manage_process.setOnPreferenceChangeListener(this);
		work_model.setOnPreferenceChangeListener(this);
		clean_auto.setOnPreferenceChangeListener(this);
		clean_frequency.setOnPreferenceChangeListener(this);
		clean_time.setOnPreferenceClickListener(this);
		memory_monitoring.setOnPreferenceChangeListener(this);

		// The banner goes into the openxad layout; onPause, onResume and onDestroy forward to this
		// same AdMob instance.
		admob=new AdMob(this);
		admob.set("YOUR_BANNER_AD_UNIT_ID");
		admob.buildAd();
		admob.start((LinearLayout) findViewById(R.id.openxad));

		// The cast requires the app's Application class to be Const; the loaded interstitial is
		// stored on it.
		appConfig = (Const) getApplication();
		appConfig.setInterstitialAd(new InterstitialLoader(this,"YOUR_SECOND_AD_UNIT_ID")
		.load());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		admob.destroy();		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		admob.pause();
	}	
	@Override
	protected void onResume()
	{
		super.onResume();
		admob.resume();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("show_system_process")) {
			if ((Boolean) newValue) {
				manage_process.setTitle(R.string.manage_system_show_system_process);
				manage_process.setSummary(R.string.manage_system_show_system_process_summary);
			} else {
				manage_process.setTitle(R.string.manage_system_unshow_system_process);
				manage_process
				.setSummary(R.string.manage_system_unshow_system_process_summary);
			}
		} else if (key.equals("choice_model")) {
			// newValue is the entry value string; anything other than "normal" or "happy" leaves
			// title and summary as they were.
			if (newValue.equals("normal")) {
				preference.setTitle(R.string.manage_system_normal_model);
				preference.setSummary(R.string.manage_system_normal_model_summery);
			} else if (newValue.equals("happy")) {
				preference.setTitle(R.string.manage_system_happy_model);
				preference.setSummary(R.string.manage_system_happy_model_summery);
			}
		} else if (key.equals("auto_clean")) {
			// Mirrors onCreate: with auto clean off, the frequency and time rows are disabled.
			if ((Boolean) newValue) {
				clean_auto.setChecked(true);
				clean_frequency.setEnabled(true);
				clean_time.setEnabled(true);
			} else {
				clean_auto.setChecked(false);
				clean_frequency.setEnabled(false);
				clean_time.setEnabled(false);
			}
		} else if (key.equals("clean_frequency")) {
			// Same 1-based mapping as in onCreate: "2" shows entries[1].
			int selection = Integer.parseInt((String) newValue);
			CharSequence[] entries = clean_frequency.getEntries();
			clean_frequency.setSummary(entries[selection - 1]);
		} else if (key.equals("notification_bar")) {
			// The notification flag is written to a separate "pref" file, not "bbmf_settings";
			// commit writes it synchronously.
			SharedPreferences prfs = getSharedPreferences("pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = prfs.edit();
			if ((Boolean) newValue) {
				mNotificationHelper.showNotification(this);//开启通知
				editor.putBoolean("NOTIFICATION_PREF_KEY_OPTIMIZE",true);
			} else {
				mNotificationHelper.cancelNotification(this);//关闭通知
				editor.putBoolean("NOTIFICATION_PREF_KEY_OPTIMIZE",false);
			}
			editor.commit();
		}
		return true;
	}
	

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("clean_time")) {

			// The picker opens in 24-hour format at the hour and minute held in calendar: the
			// stored clean time, set in onCreate and on each choice.
			new TimePickerDialog(this, mTimeSet,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true).show();
		}
		// Returns true for every preference, so each click counts as handled.
		return true;
	}


	/**
	 * Stores the chosen clean time as "H:MM" (minutes zero-padded) and shows it as the summary.
	 */
	static class TimeChangeListener implements TimePickerDialog.OnTimeSetListener {

		private ManageSystemSettingActivity activity;

		TimeChangeListener(ManageSystemSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Updating calendar makes the next picker open at the time just chosen.
			activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			activity.calendar.set(Calendar.MINUTE, minute);
			// Only minutes are zero-padded: 7 and 5 give "7:05", 14 and 30 give "14:30". This is
			// the form onCreate splits on ':'.
			String time = hourOfDay + (minute < 10 ? ":0" : ":") + minute;
			activity.clean_time.setSummary(time);
			// Same key onCreate reads, so the time survives a restart of the screen.
			activity.prefs_editor.putString("clean_time", time);
			activity.prefs_editor.commit();
		}
	}
}
