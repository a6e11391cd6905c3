/*
 * Static switches for the settings that battery saving snapshots and restores: Wi-Fi, Bluetooth,
 * automatic sync, ringer mode with vibration, and this window's brightness. Each one passes
 * straight to the platform service it is given or looks up, and returns what that service reports,
 * or true where the service reports nothing.
 */
package com.calrevel.optimizationbox.managebattery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

/**
 * Switches the device settings that the battery saving mode snapshots and restores. Each operate
 * method returns false when the setting cannot be changed, which the detail screen shows as
 * unsupported.
 */
public class SettingSaveOperate {

	/**
	 * 1 when automatic sync is on, 0 when it is off.
	 */
	public static int isSynEnable(Context context) {
		// Sync is reported as an int rather than a boolean.
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}

	public static boolean operateWifi(WifiManager wifiManager, boolean on) {
		// The result is whatever WifiManager reports for the request, not a check of the state
		// afterwards.
		return wifiManager.setWifiEnabled(on);
	}

	/**
	 * A device with no Bluetooth has no default adapter.
	 */
	public static boolean operateBluetooth(Context context, boolean on) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;
		// enable and disable only start the change, and the adapter switches afterwards, so true
		// means the request was accepted.
		return on ? adapter.enable() : adapter.disable();
	}

	public static boolean operateSyn(Context context, boolean on) {
		ContentResolver.setMasterSyncAutomatically(on);
		// setMasterSyncAutomatically returns nothing, so success is always reported.
		return true;
	}

	/**
	 * The inverse of how the screens read the state: sound on is the normal mode with the ringer
	 * vibration on or off, sound off is the vibrate mode or, without vibration, the silent mode.
	 */
	public static boolean operateRingerMode(AudioManager audioManager, boolean voice, boolean vibration) {
		if (voice) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			// The ringer vibration setting is written only in the sound-on branch; the vibrate and
			// silent modes already carry that choice.
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					vibration ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
		} else if (vibration)
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		else
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The AudioManager calls return nothing, so this always reports success.
		return true;
	}

	/**
	 * Sets this window's brightness, 0 to 1.
	 */
	public static void operateBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Writing screenBrightness on the window's attributes leaves the system brightness setting
		// untouched, so the value holds only for this window.
		lp.screenBrightness = brightness;
		// The attributes object must be set back on the window for the new value to take effect.
		activity.getWindow().setAttributes(lp);
	}
}
