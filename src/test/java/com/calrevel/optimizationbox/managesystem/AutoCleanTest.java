package com.calrevel.optimizationbox.managesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;

import com.calrevel.optimizationbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Tests of the automatic cache clean. The clean time is set through the settings screen or written
 * straight into "app_prefs". A boot broadcast starts AutoCleanService, and a minute tick handled
 * by AutoCleanReceiver clears the app caches, records the freed size in table_cleandata and posts
 * a notification. That notification opens CleanDataActivity, which cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class AutoCleanTest {

	private final Context context = SystemDevice.context();
	private final NotificationManager notifications = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		SystemDevice.reset();
		// Two apps with 1000 and 2000 bytes of cache, so a clean frees and records 3000.
		SystemDevice.app("com.example.game", "Game", 1000, false);
		SystemDevice.app("com.example.mail", "Mail", 2000, false);
		// the receiver compares minutes: keep the test inside one
		while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
			Thread.sleep(500);
		}
	}

	private void broadcast(String action) {
		context.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String time(Calendar calendar) {
		int minute = calendar.get(Calendar.MINUTE);
		// Formats as H:mm with a padded minute, for example 9:05 or 14:30.
		return calendar.get(Calendar.HOUR_OF_DAY) + (minute < 10 ? ":0" : ":") + minute;
	}

	@Test
	public void afterBootTheMinuteTickAtTheSetTimeCleansRecordsAndNotifies() {
		// the time picker opens on the current time: OK sets it as the clean time
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// The time picker opens on the current time, so confirming it makes the clean time now.
		SettingActivityTest.click(settings, "clean_time");
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After boot the service start is captured, not run. Building it from that intent and
		// starting it is what registers for minute ticks.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AutoCleanService.class.getName(), start.getComponent().getClassName());
		assertFalse(BootCleanReceiver.auto_flag);
		ServiceController<AutoCleanService> service = Robolectric.buildService(AutoCleanService.class, start)
				.create().startCommand(0, 1);

		// The tick at the set minute clears both caches and records 1000 + 2000 = 3000.
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(Arrays.asList("3000"), SystemDevice.rows("select cleansize from table_cleandata"));
		assertEquals(0, SystemDevice.stats().get("com.example.mail").cacheSize);
		Notification notification = shadowOf(notifications).getNotification(R.drawable.ic_launcher);
		assertEquals(String.format(context.getString(R.string.manage_system_autocleannotification),
				Formatter.formatFileSize(context, 3000)), shadowOf(notification).getContentText());
		// The notification's pending intent leads to the history screen, and opening that screen
		// removes the notification.
		Intent target = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CleanDataActivity.class.getName(), target.getComponent().getClassName());

		Robolectric.setupActivity(CleanDataActivity.class);
		assertNull(shadowOf(notifications).getNotification(R.drawable.ic_launcher));
		service.destroy();
	}

	@Test
	public void twiceADayAlsoCleansTwelveHoursAfterTheSetTimeButOnceADayDoesNot() {
		Calendar half = Calendar.getInstance();
		// A time 12 hours off the current one, wrapping past midnight: at 15:20 it stores 3:20.
		half.set(Calendar.HOUR_OF_DAY, (half.get(Calendar.HOUR_OF_DAY) + 12) % 24);
		context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putString("clean_time", time(half)).commit();
		Intent tick = new Intent(Intent.ACTION_TIME_TICK);

		// With the default frequency, a tick 12 hours from the set time cleans nothing.
		new AutoCleanReceiver().onReceive(context, tick);
		assertTrue(SystemDevice.rows("select * from table_cleandata").isEmpty());

		context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putString("clean_frequency", "1").commit();
		new AutoCleanReceiver().onReceive(context, tick);
		assertEquals(Arrays.asList("3000"), SystemDevice.rows("select cleansize from table_cleandata"));
	}

	@Test
	public void autoCleanOffStartsNothingAtBootAndCleansNothing() {
		// With auto clean off, even a clean time equal to the current minute starts no service and
		// cleans nothing.
		context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_clean", false).putString("clean_time", time(Calendar.getInstance())).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		new AutoCleanReceiver().onReceive(context, new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(SystemDevice.rows("select * from table_cleandata").isEmpty());
		assertNull(shadowOf(notifications).getNotification(R.drawable.ic_launcher));
	}
}
