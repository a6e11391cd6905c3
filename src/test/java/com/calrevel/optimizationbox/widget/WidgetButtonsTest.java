/*
 * Places a configured 4x1 home screen widget through WidgetTestBase and clicks its buttons; each
 * slot is bound to a function number given to widget. click returns the activity that the button's
 * PendingIntent started, and launch builds that activity so its creation does the toggle. The
 * tests then check the system setting changed and the widget redrew. A security manager installed
 * before each test turns System.exit into a SecurityException and is removed afterwards, so the
 * sound screen can run without ending the test JVM.
 */
package com.calrevel.optimizationbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.MainActivity;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.OptimizeProgressActivity;
import com.calrevel.optimizationbox.soundvolume.SoundVolumeMainActivity;
import com.calrevel.optimizationbox.widget.setting.AirplaneModeSettingActivity;
import com.calrevel.optimizationbox.widget.setting.BatterySettingSaveDetailActivity;
import com.calrevel.optimizationbox.widget.setting.GpsSettingActivity;
import com.calrevel.optimizationbox.widget.setting.ScreenRotationSettingActivity;
import com.calrevel.optimizationbox.widget.setting.WifiSettingActivity;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Each widget button, clicked on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetButtonsTest extends WidgetTestBase {

	/** The sound button's screen ends the process by design: here the exit is refused instead. */
	@Before
	public void refuseExit() {
		// Both checkPermission overrides allow everything, so only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkPermission(Permission perm, Object context) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
	}

	@After
	public void allowExit() {
		// Removes the manager so it doesn't carry over to other tests in the same JVM.
		System.setSecurityManager(null);
	}

	/** Clicks the widget's slot and returns what its PendingIntent started. */
	private Intent click(int id, int slot) {
		// Const.WIDGET_4_1_BUTTON maps a slot number to its button view id.
		host.getViewFor(id).findViewById(Const.WIDGET_4_1_BUTTON[slot]).performClick();
		// Idling runs the work the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private int widget(int... functions) throws Exception {
		return placeConfigured(WidgetProvider4x1.class, 41, functions);
	}

	/** Starts the screen a button started, as the system would. */
	@SuppressWarnings("unchecked")
	private ActivityController<Activity> launch(Intent started) throws Exception {
		// Builds whatever class the intent names, so any screen a button opens can be run.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
	}

	@Test
	public void shortcutVolumeAndOptimize_openTheirScreens() throws Exception {
		// Functions 0, 9 and 10 in slots 0 to 2 open the main, sound volume and optimize screens
		// directly.
		int id = widget(0, 9, 10);
		Class<?>[] screens = { MainActivity.class, SoundVolumeMainActivity.class, OptimizeProgressActivity.class };
		for (int slot = 0; slot < 3; slot++) {
			assertEquals(screens[slot].getName(), click(id, slot).getComponent().getClassName());
		}
	}

	@Test
	public void wifiAndRotation_toggleAndRedraw() throws Exception {
		wifi.setWifiEnabled(false);
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
		int id = widget(1, 5);
		Class<?>[] screens = { WifiSettingActivity.class, ScreenRotationSettingActivity.class };
		for (int slot = 0; slot < 2; slot++) {
			Intent started = click(id, slot);
			assertEquals(screens[slot].getName(), started.getComponent().getClassName());
			// Each toggle screen finishes at once; alpha 255 then shows the slot redrawn as on.
			assertTrue(launch(started).setup().get().isFinishing());
			assertEquals(255, alpha(id, slot));
		}
		assertTrue(wifi.isWifiEnabled());
		assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
	}

	@Test
	public void gpsAndAirplane_openTheSystemSettings() throws Exception {
		int id = widget(2, 4);
		Class<?>[] screens = { GpsSettingActivity.class, AirplaneModeSettingActivity.class };
		String[] settings = { Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS };
		for (int slot = 0; slot < 2; slot++) {
			Intent started = click(id, slot);
			assertEquals(screens[slot].getName(), started.getComponent().getClassName());
			assertTrue(launch(started).setup().get().isFinishing());
			// These screens finish and start the matching system settings action.
			assertEquals(settings[slot], shadowOf(app).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void bluetooth_toggles() throws Exception {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		bt.disable();
		int id = widget(3);
		// Bluetooth starts no activity, so click returns null; each click flips the adapter.
		assertNull(click(id, 0));
		assertTrue(bt.isEnabled());
		click(id, 0);
		assertFalse(bt.isEnabled());
	}

	@Test
	public void battery_switchesEcoModeAndBackAndShowsTheDetail() throws Exception {
		// Device state before eco mode: wifi on, Bluetooth off, no location providers, manual
		// brightness 200.
		wifi.setWifiEnabled(true);
		Settings.Secure.putString(cr, Settings.Secure.BLUETOOTH_ON, "0");
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
		int id = widget(6);
		int[] titles = { R.string.manage_battery_btn_eco_mode_on, R.string.manage_battery_btn_eco_mode_off };
		int[] wifiLines = { R.string.manage_system_close, R.string.manage_system_open };
		// eco mode's level 30 of 255, then the device's 200 again
		String[] backlight = { "11%", "78%" };
		for (int round = 0; round < 2; round++) {
			ActivityController<Activity> battery = launch(click(id, 0)).setup();
			Intent detail = null;
			// Eco mode is applied off the main thread, so this polls up to 50 times, 100 ms apart,
			// for the detail intent.
			for (int i = 0; i < 50 && detail == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				detail = shadowOf(app).getNextStartedActivity();
			}
			assertEquals(BatterySettingSaveDetailActivity.class.getName(), detail.getComponent().getClassName());
			// leaving the screen and coming back detaches only what was attached: no exit
			battery.pause().resume().pause();
			// Round 0 turns eco mode on: alpha 255 and wifi off. Round 1 turns it off: alpha 100
			// and wifi back on.
			assertEquals(round == 0 ? 255 : 100, alpha(id, 0));
			assertEquals(round == 1, wifi.isWifiEnabled());
			Activity shown = launch(detail).setup().get();
			assertEquals(app.getString(titles[round]), ((TextView) shown.findViewById(R.id.detailTitle)).getText().toString());
			assertEquals(app.getString(wifiLines[round]), ((TextView) shown.findViewById(R.id.wifiSetting)).getText().toString());
			assertEquals(backlight[round], ((TextView) shown.findViewById(R.id.bglightSetting)).getText().toString());
		}
	}

	@Test
	public void battery_thatCannotApplyEcoModeStaysOffAndSaysSo() throws Exception {
		// the device has no Bluetooth setting to read
		launch(click(widget(6), 0)).setup();
		// Waits the same way for the toast, after which issaving must still be false.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(app.getString(R.string.manage_battery_setting_unsupport), ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getBoolean("issaving", true));
	}

	@Test
	public void brightness_cycles100Then10ThenAutoThenTheStoredLevel() throws Exception {
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 180);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// The same intent is launched four times, and each launch moves one step along the cycle.
		Intent started = click(widget(7), 0);
		String[] shown = { "Brightness 100%", "Brightness 10%", "Brightness Auto", "Brightness 70%" };
		// The fourth step restores the stored 180 in manual mode, shown as 70%, since 180 of 255
		// is 70.6 percent.
		int[] levels = { 255, 29, 130, 180 };
		int[] modes = { 0, 0, 1, 0 };
		for (int i = 0; i < 4; i++) {
			Activity a = launch(started).setup().get();
			assertEquals(shown[i], ((TextView) a.findViewById(R.id.widgetBrightnessSet)).getText().toString());
			assertEquals(levels[i], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(modes[i], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
		}
	}

	@Test
	public void sound_cyclesSilentVibrateNormal() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int id = widget(8);
		int[] modes = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL };
		int[] icons = { R.drawable.widget_sound_silent, R.drawable.widget_sound_vib, R.drawable.widget_sound_normal };
		for (int i = 0; i < 3; i++) {
			ActivityController<Activity> sound = launch(click(id, 0));
			// setup throws from the refused System.exit, but the ringer mode and the widget icon
			// have already changed.
			assertThrows(SecurityException.class, sound::setup);
			assertEquals(modes[i], audio.getRingerMode());
			ImageView icon = (ImageView) host.getViewFor(id).findViewById(R.id.widgetIcon1);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}
}
