package com.calrevel.optimizationbox.managebattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests of the battery screen. setUp sends a sticky battery broadcast, and device sets
 * the radios, ringer, sync and brightness. Each test then starts ManageBatteryMainActivity and
 * checks the texts it shows. Eco mode is switched through its worker thread and the detail screen
 * it opens. The tests then check what was written to the device and to the "batterysave" and
 * "pref" preferences. The audio shadow below keeps the vibrate setting per type, so eco mode's
 * save and restore of ringer vibration can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManageBatteryTest.ShadowVibrateAudioManager.class)
public class ManageBatteryTest {

	/** Robolectric's audio shadow keeps the ringer mode but not the ringer vibrate setting. */
	@Implements(AudioManager.class)
	public static class ShadowVibrateAudioManager extends ShadowAudioManager {
		/**
		 * Vibrate settings keyed by vibrate type for this shadow instance; a type never set reads
		 * as VIBRATE_SETTING_OFF.
		 */
		private final Map<Integer, Integer> vibrate = new HashMap<Integer, Integer>();

		@Implementation
		protected int getVibrateSetting(int type) {
			Integer v = vibrate.get(type);
			return v == null ? AudioManager.VIBRATE_SETTING_OFF : v;
		}

		@Implementation
		protected void setVibrateSetting(int type, int setting) {
			vibrate.put(type, setting);
		}
	}

	private Application app;
	private ContentResolver cr;
	private WifiManager wifi;
	private AudioManager audio;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// 45 of 50 while charging (status 2), 4123 mV and 305 tenths of a degree. The first test
		// expects these as 90.0%, Charge, 4.123V and 30.5℃.
		battery(45, 50, 2, 4123, 305);
	}

	/** The battery broadcast as the system sends it (sticky). */
	private void battery(int level, int scale, int status, int voltage, int temperature) {
		// plugged is 2 only when status is 2 and 0 otherwise, so one status argument moves both
		// the charge state and the plug state; health is always 2.
		Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
				.putExtra("status", status).putExtra("health", 2).putExtra("plugged", status == 2 ? 2 : 0)
				.putExtra("voltage", voltage).putExtra("temperature", temperature);
		// Sticky, so an activity started later still gets this intent when it registers; the idle
		// delivers it now to receivers already registered.
		app.sendStickyBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Wi-Fi, Bluetooth, GPS, ringer, sync and brightness as the device has them. */
	private void device(boolean on, int ringerMode, int brightnessMode, int brightness) {
		// One flag sets Wi-Fi, Bluetooth, location, ringer vibrate and master sync together, so a
		// test starts with all of them on or all of them off.
		wifi.setWifiEnabled(on);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
		// Bluetooth is set both on the shadow adapter and in Settings.Secure. One test clears this
		// secure value to make eco mode fail.
		Settings.Secure.putString(cr, Settings.Secure.BLUETOOTH_ON, on ? "1" : "0");
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, on ? "network,gps" : "");
		audio.setRingerMode(ringerMode);
		audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				on ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
		ContentResolver.setMasterSyncAutomatically(on);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	private ManageBatteryMainActivity start() {
		return Robolectric.buildActivity(ManageBatteryMainActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks eco mode and waits for the worker thread to open the detail screen, which is shown. */
	private SettingSaveDetailActivity eco(ManageBatteryMainActivity a) throws InterruptedException {
		// The click hands the work to a worker thread. Each of up to 200 rounds sleeps 50 ms
		// (about 10 s in all) and idles the main looper so the worker's posted results run, then
		// looks for the started activity.
		a.findViewById(R.id.btnEcoMode).performClick();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(SettingSaveDetailActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the started intent. Building the detail activity from it shows
		// the screen with the extras the main screen passed.
		return Robolectric.buildActivity(SettingSaveDetailActivity.class, next).setup().get();
	}

	/** The texts of the given views, joined by "|". */
	private static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(sb.length() == 0 ? "" : "|").append(text(a, id));
		return sb.toString();
	}

	private static String screen(ManageBatteryMainActivity a) {
		// Order: charge, state, charge state, voltage, temperature, operating time.
		return texts(a, R.id.batteryCharge, R.id.state, R.id.chargeState, R.id.valtage, R.id.temperature,
				R.id.operatingTime);
	}

	private static void assertDetail(SettingSaveDetailActivity d, String... expected) {
		// Order: title, then Wi-Fi, Bluetooth, sound, vibration, auto update and brightness.
		assertEquals(String.join("|", expected), texts(d, R.id.detailTitle, R.id.wifiSetting, R.id.bluetoothSetting,
				R.id.soundSetting, R.id.vibSetting, R.id.autoUpdateSetting, R.id.bglightSetting));
	}

	private boolean ecoPrefKey() {
		// Eco mode's on flag lives in "pref"; a missing key reads as off.
		return app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("BATTERY_PREF_KEY", false);
	}

	@Test
	public void screenShowsBatteryBroadcastAndFollowsTheNextOne() {
		ManageBatteryMainActivity a = start();
		assertEquals("Battery status and eco mode", text(a, R.id.pageTitle));
		// The operating times expected here and below equal 350 h scaled by the charge: 0.90 gives
		// 315h 0min, 0.38 gives 133h 0min, 0.29 gives 101h 30min.
		assertEquals("90.0%|Fine|Charge|4.123V|30.5\u2103|315h 0min", screen(a));
		BatteryView view = (BatteryView) a.findViewById(R.id.batteryview);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas drawn = Shadow.extract(canvas);
		assertEquals("90.0%", drawn.getDrawnTextEvent(0).text);
		// The drawn arc sweeps 324 degrees, which is 90% of 360.
		assertEquals(324f, drawn.getDrawnArc(0).sweepAngle, 0.01f);

		// 19 of 50 is 38%, shown as caution. The next broadcast uses scale 100, so 29 gives 29%,
		// shown as Danger. Status 3 shows Discharge for both.
		battery(19, 50, 3, 3800, 250);
		assertEquals("38.0%|caution|Discharge|3.8V|25.0\u2103|133h 0min", screen(a));
		battery(29, 100, 3, 3700, 240);
		assertEquals("29.0%|Danger|Discharge|3.7V|24.0\u2103|101h 30min", screen(a));
	}

	@Test
	public void ecoModeAppliesTheProfileAndRestoresTheDeviceOnTheWayBack() throws Exception {
		// Everything on and manual brightness 200, so eco mode has every setting to turn off and a
		// brightness to save.
		device(true, AudioManager.RINGER_MODE_NORMAL, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 200);
		ActivityController<ManageBatteryMainActivity> c = Robolectric.buildActivity(ManageBatteryMainActivity.class).setup();
		ManageBatteryMainActivity a = c.get();
		assertEquals("Start eco mode", text(a, R.id.btnEcoMode));

		SettingSaveDetailActivity d = eco(a);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// Eco brightness is 30 of 255, both in the system setting and on the window. 30/255 is
		// about 11.8%, which the detail screen shows as "11%".
		assertEquals(30, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(30 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		SharedPreferences save = app.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		// The previous state is saved for the way back as six flags in "ps" and the old brightness
		// 200 in "pbs".
		assertEquals("111111", save.getString("ps", null));
		assertEquals(200, save.getInt("pbs", 0));
		assertTrue(ecoPrefKey());
		assertDetail(d, "Eco mode is on", "Off", "Off", "Off", "Off", "Off", "11%");
		// Back finishes the detail screen. Pausing and resuming the main screen makes it relabel
		// the button from the stored eco flag.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
		c.pause().resume();
		assertEquals("Stop eco mode", text(a, R.id.btnEcoMode));

		// The second switch restores the saved state: 200/255 is about 78.4%, shown as "78%".
		d = eco(a);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(200 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(ecoPrefKey());
		assertDetail(d, "Eco mode is off", "On", "On", "On", "On", "On", "78%");
	}

	@Test
	public void ecoModeWithoutBluetoothAndWithAutomaticBrightness() throws Exception {
		device(false, AudioManager.RINGER_MODE_VIBRATE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 100);
		// Without Bluetooth support, the detail screen shows "Not supported" in the Bluetooth row.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ManageBatteryMainActivity a = start();

		assertDetail(eco(a), "Eco mode is on", "Off", "Not supported", "Off", "Off", "Off", "11%");
		// Eco mode forces manual brightness even when the device was on automatic.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

		// The way back restores automatic brightness, which the detail screen shows as "Automatic"
		// instead of a percentage. Vibration shows On with the restored vibrate ringer mode,
		// although the vibrate setting started off.
		assertDetail(eco(a), "Eco mode is off", "Off", "Not supported", "Off", "On", "Off", "Automatic");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void ecoModeThatCannotBeAppliedStaysOffAndSaysSo() throws Exception {
		device(true, AudioManager.RINGER_MODE_NORMAL, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 200);
		// Clearing the secure Bluetooth value makes the switch fail: a "Not supported" toast
		// appears, and "issaving" must have been written as false, since its default here is true.
		Settings.Secure.putString(cr, Settings.Secure.BLUETOOTH_ON, null);
		start().findViewById(R.id.btnEcoMode).performClick();
		// This waits for the toast the same way eco waits for the next activity, up to about 10 s.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getBoolean("issaving", true));
	}

	@Test
	public void settingsChosenOnTheSettingsScreenAreUsedByTheNextEcoSwitch() throws Exception {
		device(false, AudioManager.RINGER_MODE_SILENT, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 100);
		ManageBatteryMainActivity a = start();
		a.findViewById(R.id.btnSettings).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		ListView list = s.getListView();
		// row 0 is the category, then wifi, bluetooth, voice, vibration, autoupdate
		for (int row : new int[] { 1, 3, 5 })
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		SharedPreferences save = app.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		assertEquals("true false true false true", save.getBoolean("wifi", false) + " "
				+ save.getBoolean("bluetooth", false) + " " + save.getBoolean("voice", false) + " "
				+ save.getBoolean("vibration", false) + " " + save.getBoolean("autoupdate", false));

		// The next eco switch applies these choices: Wi-Fi, sound and sync on; Bluetooth and
		// ringer vibrate off; brightness still 30, shown as "11%".
		assertDetail(eco(a), "Eco mode is on", "On", "Off", "On", "Off", "On", "11%");
		assertTrue(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void adFreeLayoutWhenAdsAreRemoved() {
		// commit writes the remove-ad flag before the activity is built, so the screen uses the
		// layout without the ad view.
		app.getSharedPreferences("pref_inapp", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_REMOVE_AD", true).commit();
		ActivityController<ManageBatteryMainActivity> c = Robolectric.buildActivity(ManageBatteryMainActivity.class).setup();
		assertNull(c.get().findViewById(R.id.adlayout));
		assertEquals("90.0%", text(c.get(), R.id.batteryCharge));
		// Driving the activity through destroy runs its teardown with no ad view present.
		c.pause().stop().destroy();
	}

	@Test
	public void usageOpensThePowerUsagePage() {
		ManageBatteryMainActivity a = start();
		a.findViewById(R.id.btnUsage).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// By default the button starts the explicit power usage component.
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary"),
				next.getComponent());
	}

	@Test
	public void usageFallsBackToSettingsWithoutThePowerUsagePage() {
		ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_DEFAULT);
		// The Settings main activity is registered with a MAIN and DEFAULT filter.
		// checkActivities(true) then makes a start fail for any unregistered component, including
		// the power usage page, so the screen falls back to Settings.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, main);
		shadowOf(app).checkActivities(true);
		ManageBatteryMainActivity a = start();
		a.findViewById(R.id.btnUsage).performClick();
		assertEquals(settings, shadowOf(a).getNextStartedActivity().getComponent());
	}

	@Test
	public void menuOpensSettingsMoreAppsFeedbackAndQuits() {
		ManageBatteryMainActivity a = start();
		// Menu item 1 opens settings. Items 2, 3 and 0 are passed to the shared step as more apps,
		// feedback and quit.
		shadowOf(a).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ScreenSteps.checkMoreAppsFeedbackQuit(a, 2, 3, 0);
	}
}
