/*
 * Toggles a battery-saving mode and applies or undoes it on a worker thread behind a modal
 * progress dialog. onCreate flips the "issaving" flag first, and the thread then reads it. On
 * entry, the thread snapshots the current Wi-Fi, Bluetooth, GPS, ringer, vibration, sync and
 * brightness into "ps" and "pbs", then applies the user's saving values; on exit, it restores that
 * snapshot. Each result is written as text into the shared mSb buffers (0 Wi-Fi, 1 Bluetooth, 3
 * sound, 4 vibration, 5 sync, 6 brightness), which the main-thread handler passes to
 * BatterySettingSaveDetailActivity once the thread signals it is done.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Window;
import android.widget.Toast;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managebattery.BatteryChangeReceiver;
import com.calrevel.optimizationbox.managebattery.SettingSaveOperate;
import com.calrevel.optimizationbox.widget.FunctionStatus;

public class BatterySettingActivity extends Activity {

	/**
	 * Registered for ACTION_BATTERY_CHANGED only while the activity is resumed.
	 */
	private BatteryChangeReceiver mReceiver;
	private static final int OPERATE_BRIGHTNESS = 0x00;
	private static final int OPERATE_DONE = 0x01;
	/**
	 * Seven per-setting result texts filled by the worker thread and read by the handler on
	 * OPERATE_DONE; indexes match the detail screen's fields.
	 */
	private StringBuffer[] mSb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharedPreferences pre = this.getSharedPreferences("batterysave",
				Activity.MODE_PRIVATE);
		Editor editor = pre.edit();
		// The flag is inverted before the worker starts, so the thread sees the new mode; false or
		// absent becomes true, which means entering saving mode.
		boolean saving = !pre.getBoolean("issaving", false);
		editor.putBoolean("issaving", saving);
		editor.commit();

		mReceiver = new BatteryChangeReceiver();

		new BatterySaveThread().start();

		// Sent right after the thread starts, so listeners may see the new flag before the
		// settings have been applied.
		sendBroadcast(new Intent("cn.menue.international.updateview"));
	}

	/**
	 * Applies one mode switch and fills mSb. Its dialog is shown when the thread object is built
	 * on the UI thread, and dismissed in finally whether or not a step threw.
	 */
	public class BatterySaveThread extends Thread {

		private ProgressDialog dialog = ProgressDialog
				.show(BatterySettingActivity.this,
						null,
						BatterySettingActivity.this
								.getResources()
								.getString(
										R.string.manage_battery_setting_load),
						true);

		public BatterySaveThread() {
			dialog.setCancelable(false);
		}

		@Override
		public void run() {
			try {
				// Attaches a Looper to this worker thread, since creating a Handler on a thread
				// without one throws.
				Looper.prepare();
				// Fresh buffers on every run, so texts never carry over from an earlier switch.
				mSb = new StringBuffer[7];
				for (int mi = 0; mi < mSb.length; mi++) {
					mSb[mi] = new StringBuffer();
				}
				SharedPreferences pre = BatterySettingActivity.this
						.getSharedPreferences("batterysave", MODE_PRIVATE);
				WifiManager wifiManager = (WifiManager) BatterySettingActivity.this
						.getSystemService(WIFI_SERVICE);
				AudioManager mAudioManager = (AudioManager) BatterySettingActivity.this
						.getSystemService(Context.AUDIO_SERVICE);
				boolean wifiState;
				boolean btState;
				boolean gpsState;
				boolean voiceState;
				boolean vibrationState;
				boolean synState;
				int brightnessLevel;
				// Entering saving mode: capture the current device state before anything
				// overwrites it.
				if (pre.getBoolean("issaving", false) == true) {
					wifiState = wifiManager.isWifiEnabled();
					// The secure setting is read as text; a value containing "1" counts as
					// Bluetooth on.
					btState = Settings.Secure.getString(
							BatterySettingActivity.this.getContentResolver(),

							Settings.Secure.BLUETOOTH_ON).contains("1");
					
					gpsState = Settings.Secure.getString(
							BatterySettingActivity.this.getContentResolver(),
							Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
							.contains(LocationManager.GPS_PROVIDER);
					// Ringer mode maps to the voice/vibration pair: normal gives voice on with
					// vibration taken from the ringer vibrate setting, silent gives both off,
					// vibrate gives only vibration, and any other mode gives both on.
					if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) { //正常模式
						voiceState = true;
						if (mAudioManager
								.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) {//正常模式下振动打开
							vibrationState = true;
						} else {//正常模式下振动关闭
							vibrationState = false;
						}
					}
					else if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) //静音模式
					{
						voiceState=false;
						vibrationState=false;
					}					
					else if(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) //振动模式
					{
						voiceState=false;
						vibrationState=true;
					}
					else {
						voiceState = true;
						vibrationState = true;
					}

					if (SettingSaveOperate
							.isSynEnable(BatterySettingActivity.this) == 1) {
						synState = true;
					} else {
						synState = false;
					}
					// Automatic brightness is recorded as -1, which the apply step below turns
					// back into automatic mode; otherwise the manual level is kept, or 180 if
					// unset.
					if (Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						brightnessLevel = -1;
					} else {
						brightnessLevel = Settings.System.getInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS, 180);
					}

					// Order matters: savePreState writes these as one digit each, and getPreState
					// reads positions 0 to 5 in this same order.
					boolean[] state = { wifiState, btState, gpsState,
							voiceState, vibrationState, synState };

					savePreState(pre, state, brightnessLevel);
					// Once the snapshot is stored, the values to apply are the user's saving-mode
					// choices; each switch defaults to off and the level to 30.
					btState = pre.getBoolean("bluetooth", false);
					gpsState = pre.getBoolean("gps", false);
					voiceState = pre.getBoolean("voice", false);
					vibrationState = pre.getBoolean("vibration", false);
					synState = pre.getBoolean("autoupdate", false);
					wifiState = pre.getBoolean("wifi", false);
					brightnessLevel = pre.getInt("lv", 30);

					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					Editor editor = pref.edit();
					editor.putBoolean("BATTERY_PREF_KEY", true);
					editor.commit();
				} else {
					// Leaving saving mode: restore the snapshot. With none stored, every switch
					// reads as off and brightness as 180.
					String preState = pre.getString("ps", "000000");
					wifiState = getPreState(preState, 0);
					btState = getPreState(preState, 1);
					gpsState = getPreState(preState, 2);
					voiceState = getPreState(preState, 3);
					vibrationState = getPreState(preState, 4);
					synState = getPreState(preState, 5);
					brightnessLevel = pre.getInt("pbs", 180);

					SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
					Editor editor = pref.edit();
					editor.putBoolean("BATTERY_PREF_KEY", false);
					editor.commit();
				}

				// wifiState
				boolean opeWifi = SettingSaveOperate.operateWifi(wifiManager,
						wifiState);
				setDetail(wifiState, opeWifi,
						R.string.manage_battery_setting_wifi, 0);

				// btState
				boolean opeBt = SettingSaveOperate.operateBluetooth(
						BatterySettingActivity.this, btState);
				setDetail(btState, opeBt,
						R.string.manage_battery_setting_bluetooth, 1);

				boolean opeSyn = SettingSaveOperate.operateSyn(
						BatterySettingActivity.this, synState);
				setDetail(synState, opeSyn,
						R.string.manage_battery_setting_autoupdate, 5);

				// voice
				boolean opeRM = SettingSaveOperate.operateRingerMode(
						mAudioManager, voiceState,vibrationState);
				setVoiceDetail(voiceState,vibrationState, opeRM);

				// A -1 level means automatic brightness, so no window brightness update is sent in
				// that case.
				if (brightnessLevel == -1) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					setBgDetail(true, -1);
				} else {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
					// Stored in the field before messaging the handler, which reads it on the main
					// thread; level 180 gives 180 / 255 ≈ 0.706.
					brightness = (float) brightnessLevel / 255;
					handler.sendEmptyMessage(OPERATE_BRIGHTNESS);
					if (pre.getBoolean("issaving", false) == true) {
						// In saving mode a stored "lp" percentage is shown, else the applied level.
						setBgDetail(true, pre.getInt("lp", brightnessLevel * 100 / 255));
					} else {
						// Integer percentage of 255; for example, level 180 gives 18000 / 255 =
						// 70.
						setBgDetail(true, brightnessLevel * 100 / 255);
					}	
				}
				FunctionStatus.updateWidget(BatterySettingActivity.this);
				// The dialog stays up for at least this pause before the detail screen is opened.
				Thread.sleep(1000);
				handler.sendEmptyMessage(OPERATE_DONE);
			} catch (Exception e) {
				e.printStackTrace();
				// A step failed: the mode flipped in onCreate goes back, and the failure is shown.
				SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);
				// Flipping again restores the value that onCreate replaced, and BATTERY_PREF_KEY
				// is set to match it.
				boolean saving = !pre.getBoolean("issaving", false);
				pre.edit().putBoolean("issaving", saving).commit();
				getSharedPreferences("pref", MODE_PRIVATE).edit().putBoolean("BATTERY_PREF_KEY", saving).commit();
				// Posted to the main-thread handler so the Toast is shown from the UI thread.
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(BatterySettingActivity.this, R.string.manage_battery_setting_unsupport, Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Window brightness fraction in 0..1, handed from the worker to the handler.
	 */
	private float brightness = 0.5f;

	/**
	 * Created with the activity on the main thread, so its messages run there. It applies window
	 * brightness, and when done it converts mSb to a string array for the detail screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OPERATE_BRIGHTNESS:
				SettingSaveOperate.operateBrightness(
						BatterySettingActivity.this, brightness);
				break;
			case OPERATE_DONE:
				// Guards against a done message arriving before any buffers exist.
				if (mSb == null || mSb.length == 0) {
					return;
				}
				Intent intent = new Intent(BatterySettingActivity.this,
						BatterySettingSaveDetailActivity.class);
				String[] detail = new String[mSb.length];
				for (int i = 0; i < mSb.length; i++) {
					detail[i] = mSb[i].toString();
				}
				Bundle bundle = new Bundle();
				bundle.putStringArray("detail", detail);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Reads one digit of the snapshot and returns true only when the character at pos is "1"; for
	 * example, "101100" at pos 2 is true. pos must be below the string's length.
	 */
	private boolean getPreState(String state, int pos) {
		return state.substring(pos, pos + 1).equals("1");
	}

	/**
	 * Encodes states as one digit each, so {true,false,true,true,false,true} gives "101101", and
	 * stores it with the brightness level bg (-1 for automatic).
	 */
	private void savePreState(SharedPreferences pre, boolean[] states, int bg) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < states.length; i++) {
			sb.append(states[i] ? 1 : 0);
		}
		Editor editor = pre.edit();
		editor.putString("ps", sb.toString());
		editor.putInt("pbs", bg);
		editor.commit();
	}

	/**
	 * The outcome depends only on ope: on success the text is open or closed according to state,
	 * otherwise it is unsupported. number picks the mSb slot.
	 */
	private void setDetail(boolean state, boolean ope, int stringId, int number) {
		if ((ope && state == false) || (ope && state == true)) {
			if (state) {
				mSb[number].append(getResources().getString(
						R.string.manage_system_open));
			} else {
				mSb[number].append(getResources().getString(
						R.string.manage_system_close));
			}
		} else if ((ope == false && state == false)
				|| (ope == false && state == true)) {
			mSb[number].append(getResources().getString(
					R.string.manage_battery_setting_unsupport));
		}
	}

	/**
	 * Fills slots 3 and 4 together, since a single ringer-mode call sets both sound and vibration.
	 */
	private void setVoiceDetail(boolean voiceState,boolean vibrationState, boolean ope) {
		if (ope) {
			if(voiceState && vibrationState)
			{
				mSb[3].append(getResources().getString(R.string.manage_system_open));
				mSb[4].append(getResources().getString(R.string.manage_system_open));
			}
			else if (voiceState && (!vibrationState)) 
			{
				mSb[3].append(getResources().getString(R.string.manage_system_open));
				mSb[4].append(getResources().getString(R.string.manage_system_close));
			} 
			else if((!voiceState) && (vibrationState))
			{
				mSb[3].append(getResources().getString(R.string.manage_system_close));
				mSb[4].append(getResources().getString(R.string.manage_system_open));
			}
			else if (!voiceState && !vibrationState)
			{
				mSb[3].append(getResources().getString(R.string.manage_system_close));
				mSb[4].append(getResources().getString(R.string.manage_system_close));
			}
		} else {
			mSb[3].append(getResources().getString(
					R.string.manage_battery_setting_unsupport));
			mSb[4].append(getResources().getString(
					R.string.manage_battery_setting_unsupport));
		}
	}	
	/**
	 * light is -1 for automatic, else a percentage; both calls in run pass ope as true.
	 */
	private void setBgDetail(boolean ope, int light) {
		if (ope) {
			if (light == -1) {
				mSb[6].append(Html
						.fromHtml(getResources()
								.getString(
										R.string.manage_battery_setting_automatic)));
			} else {
				mSb[6].append(Html.fromHtml(light + "%"));
			}
		} else {
			mSb[6].append(Html.fromHtml(getResources().getString(
					R.string.manage_battery_setting_unsupport)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the receiver is only registered while the activity is resumed.
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// If passing null to setBcl or unregistering throws, the activity finishes and the
			// whole process exits.
			mReceiver.setBcl(null);
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			finish();
			System.exit(0);
			e.printStackTrace();
		}
	}
}
