package com.calrevel.optimizationbox.managesystem;

import static com.calrevel.optimizationbox.setting.MainSettingTest.chooseItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests of the system settings screen. Rows are clicked by list position, choices are made in the
 * shown dialogs, and the shown titles and summaries are read back through shown. A second activity
 * built afterwards must show the same values from "bbmf_settings". The notification row is checked
 * against NotificationManager and two preference files.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSystemSettingActivityTest {

	// Rows: 0 category, 1 system processes, 2 work mode, 3 notification bar, 4 category,
	// 5 auto clean, 6 frequency, 7 clean time.
	private ManageSystemSettingActivity activity;

	/**
	 * No row view is passed; the click is handled by position alone, and the idle lets any dialog
	 * it opens show.
	 */
	private void clickRow(int position) {
		activity.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Titles or summaries of the rows and their enabled state, as the screen shows them. */
	private String shown() {
		// Joined in row order with the enabled state of the clean time row, so one string compares
		// the whole screen.
		return activity.findPreference("show_system_process").getTitle() + "|"
				+ activity.findPreference("choice_model").getTitle() + "|"
				+ activity.findPreference("clean_frequency").getSummary() + "|"
				+ activity.findPreference("clean_time").getSummary() + "|"
				+ activity.findPreference("clean_time").isEnabled();
	}

	@Test
	public void eachSettingIsStoredInBbmfSettingsAndShownOnTheNextStart() {
		activity = Robolectric.buildActivity(ManageSystemSettingActivity.class).setup().get();
		// Defaults: hide system processes, normal mode, once a day, 9:00, clean time enabled.
		assertEquals("Hide system processes|Normal mode|Once a day|9:00|true", shown());

		clickRow(1);
		clickRow(2);
		// Chooses item 1 of the work mode dialog, shown afterwards as Strong mode.
		chooseItem(1);
		clickRow(6);
		// Item 4 of the frequency dialog is shown as Once a week.
		chooseItem(4);
		clickRow(7);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets 7:05 before confirming; the summary shows it as "7:05".
		time.updateTime(7, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Turning auto clean off disables the clean time row.
		clickRow(5);
		assertEquals("Show system processes|Strong mode|Once a week|7:05|false", shown());
		// The next start reads them back from "bbmf_settings" through ManageSystemPrefs.
		activity = Robolectric.buildActivity(ManageSystemSettingActivity.class).setup().get();
		// A fresh activity shows the same values, so they were stored and not only displayed.
		assertEquals("Show system processes|Strong mode|Once a week|7:05|false", shown());
	}

	@Test
	public void notificationBarShowsAndCancelsTheNotification() {
		activity = Robolectric.buildActivity(ManageSystemSettingActivity.class).setup().get();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first click posts one notification titled "System Manager" and sets flags in both
		// "pref" and "bbmf_settings".
		clickRow(3);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals("System Manager", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
		assertTrue(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("NOTIFICATION_PREF_KEY_OPTIMIZE", false));
		assertTrue(activity.getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE).getBoolean("notification_bar", false));

		// A second click cancels the notification and clears the flag in "pref".
		clickRow(3);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		assertFalse(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("NOTIFICATION_PREF_KEY_OPTIMIZE", true));
	}
}
