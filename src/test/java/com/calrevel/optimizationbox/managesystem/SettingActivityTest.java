/*
 * Walks the settings screen through each preference and checks both the value stored in the
 * app_prefs file and the summary shown. The first step also shows, through ProcessUtil, that
 * show_system_process decides whether a system app's process is listed. Every change goes through
 * click, so dialogs and listeners have acted before the next assertion.
 */
package com.calrevel.optimizationbox.managesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.bean.BasicProcessBean;
import com.calrevel.optimizationbox.managesystem.utils.ProcessUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class SettingActivityTest {

	private SettingActivity activity;

	@Before
	public void setUp() {
		SystemDevice.reset();
		activity = Robolectric.setupActivity(SettingActivity.class);
	}

	/** Clicks the preference's row in the screen's list. */
	static void click(SettingActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, 0);
				// Preference clicks post their work, so the looper is idled before returning.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// No row carries the key; the key becomes the failure message.
		throw new AssertionError(key);
	}

	private CharSequence summary(String key) {
		return activity.findPreference(key).getSummary();
	}

	@Test
	public void changesAreStoredWhereTheProcessListAndAutoCleanReadThem() {
		SharedPreferences prefs = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
		SystemDevice.app("com.example.phone", "Phone", 0, true);
		// 400 is the background importance; this system app's process stays hidden until the
		// setting is on.
		SystemDevice.processes(new Object[] { "com.example.phone", 400 });
		assertTrue(new ProcessUtil(activity).getbasicprocess().isEmpty());

		click(activity, "show_system_process");
		assertTrue(prefs.getBoolean("show_system_process", false));
		assertEquals(activity.getString(R.string.manage_system_show_system_process_summary), summary("show_system_process"));
		BasicProcessBean phone = new ProcessUtil(activity).getbasicprocess().get(0);
		assertEquals("Phone", phone.getApplicationname());

		click(activity, "choice_model");
		// Item 1 of the mode dialog stores happy.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("happy", prefs.getString("choice_model", null));
		assertEquals(activity.getString(R.string.manage_system_happy_model_summery), summary("choice_model"));

		click(activity, "clean_frequency");
		// Item 0 of the frequency dialog stores "1", and the summary shows the first entry of
		// R.array.clean_frequency.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", prefs.getString("clean_frequency", null));
		assertEquals(activity.getResources().getStringArray(R.array.clean_frequency)[0], summary("clean_frequency"));

		// Before any choice the time summary reads 9:00; picking 7 and 5 stores "7:05", with the
		// minutes padded to two digits and the hour not.
		assertEquals("9:00", summary("clean_time"));
		click(activity, "clean_time");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7:05", prefs.getString("clean_time", null));
		assertEquals("7:05", summary("clean_time"));

		// auto_clean starts on, so one click turns it off, and the frequency and time rows are
		// then disabled.
		click(activity, "auto_clean");
		assertFalse(prefs.getBoolean("auto_clean", true));
		assertFalse(activity.findPreference("clean_frequency").isEnabled());
		assertFalse(activity.findPreference("clean_time").isEnabled());
	}
}
