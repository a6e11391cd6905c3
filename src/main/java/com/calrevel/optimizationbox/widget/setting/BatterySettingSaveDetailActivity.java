/*
 * Shows the result of a battery mode switch: the "detail" string array from the intent fills one
 * text view per setting, and the title reflects the "issaving" flag at display time. A background
 * thread closes the screen after about a second. Every key press is consumed, and back also
 * finishes the screen.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

public class BatterySettingSaveDetailActivity extends Activity {

	private TextView mTitleView;
	private TextView mWifiSetting;
	private TextView mBluetoothSetting;
	private TextView mBglightSetting;	
	private TextView mSoundSetting;
	private TextView mVibSetting;
	private TextView mAutoUpdateSetting;
	private String[] mDetail;
	/**
	 * Recorded at creation; the auto-close thread compares the clock against it.
	 */
	private long mStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStartTime = System.currentTimeMillis();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.manage_battery_save_dialog);
		mDetail = getIntent().getExtras().getStringArray("detail");
		// Without a detail array, the views are never bound and no auto-close thread starts.
		if (mDetail == null) {
			return;
		}
		mTitleView = (TextView) findViewById(R.id.detailTitle);
		mWifiSetting = (TextView) findViewById(R.id.wifiSetting);
		mBluetoothSetting = (TextView) findViewById(R.id.bluetoothSetting);
		mSoundSetting = (TextView) findViewById(R.id.soundSetting);
		mVibSetting = (TextView) findViewById(R.id.vibSetting);
		mAutoUpdateSetting = (TextView) findViewById(R.id.autoUpdateSetting);
		mBglightSetting = (TextView) findViewById(R.id.bglightSetting);
		initViews();

		new Thread() {
			public void run() {
				boolean endless = true;
				while (endless) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Because mStartTime was set before the one-second sleep, the first check
					// usually passes, so the loop typically runs once.
					if (System.currentTimeMillis() - mStartTime >= 1000) {
						endless = false;
						finish();
					}
				}
			};
		}.start();
	}

	private void initViews() {
		SharedPreferences pre = getSharedPreferences("batterysave",
				Activity.MODE_PRIVATE);
		mTitleView
				.setText(pre.getBoolean("issaving", false) ? R.string.manage_battery_btn_eco_mode_on
						: R.string.manage_battery_btn_eco_mode_off);
		// Slots follow the order the battery screen writes them; slot 2 is not shown.
		mWifiSetting.setText(mDetail[0]);
		mBluetoothSetting.setText(mDetail[1]);
		mSoundSetting.setText(mDetail[3]);
		mVibSetting.setText(mDetail[4]);
		mAutoUpdateSetting.setText(mDetail[5]);
		mBglightSetting.setText(mDetail[6]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true for every key means no key reaches the default handling.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
