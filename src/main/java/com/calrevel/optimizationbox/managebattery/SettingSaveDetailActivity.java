/*
 * Shows a title-less screen that lists battery-saving settings passed in the "detail" string array
 * extra. Its heading says eco mode is on or off, according to the "issaving" flag in
 * "batterysave". When the array is present, a background thread checks once a second and finishes
 * the activity five or more seconds after onCreate. Back also finishes it, and every other key is
 * consumed.
 */
package com.calrevel.optimizationbox.managebattery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

public class SettingSaveDetailActivity extends Activity {
	private String[] mDetail;
	/**
	 * Set at the very start of onCreate; the closing thread measures elapsed time from here.
	 */
	private long mStartTime;
	private TextView mTitleView;
	private TextView mWifiSetting;
	private TextView mBluetoothSetting;
	private TextView mSoundSetting;
	private TextView mVibSetting;
	private TextView mAutoUpdateSetting;
	private TextView mBglightSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStartTime = System.currentTimeMillis();
		// Must come before setContentView, which is when the window features are fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_battery_save_dialog);
		// getExtras() must be non-null; without a "detail" array nothing is filled in and the
		// auto-close thread never starts.
		mDetail = getIntent().getExtras().getStringArray("detail");
		if (mDetail != null) {
			mTitleView = (TextView) findViewById(R.id.detailTitle);
			mWifiSetting = (TextView) findViewById(R.id.wifiSetting);
			mBluetoothSetting = (TextView) findViewById(R.id.bluetoothSetting);
			mSoundSetting = (TextView) findViewById(R.id.soundSetting);
			mVibSetting = (TextView) findViewById(R.id.vibSetting);
			mAutoUpdateSetting = (TextView) findViewById(R.id.autoUpdateSetting);
			mBglightSetting = (TextView) findViewById(R.id.bglightSetting);
			initViews();
			// Close the dialog automatically about five seconds after it opened
			new Thread() {

				@Override
				public void run() {
					// Each sleep lasts at least 1000 ms, and the thread starts after mStartTime,
					// so the fifth wake sees 5000 ms or more and closes the screen.
					boolean waiting = true;
					while (waiting) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (System.currentTimeMillis() - mStartTime >= 5000) {
							waiting = false;
							finish();
						}
					}
				}

			}.start();
		}
	}

	private void initViews() {
		SharedPreferences pre = this.getSharedPreferences("batterysave",
				Context.MODE_PRIVATE);
		// Falls back to the off text when "issaving" has never been written.
		mTitleView.setText(pre.getBoolean("issaving", false) ? R.string.manage_battery_btn_eco_mode_on
				: R.string.manage_battery_btn_eco_mode_off);
		// Indices 0, 1 and 3 to 6 are read, so the array needs at least seven entries.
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
		// Returning true for every key consumes it, so no other key reaches the default handling.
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
