/*
 * Turns battery-changed broadcasts into a whole percentage and, only when it differs from the last
 * one seen, saves it under "bv" in the "batterysave" preferences, then notifies the registered
 * listener. The listener call carries no value.
 */
package com.calrevel.optimizationbox.managebattery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BatteryChangeReceiver extends BroadcastReceiver {

	/**
	 * -1 is not a percentage this code produces, so the first broadcast counts as a change.
	 */
	private int lastValue = -1;
	private BatteryChangeListener bcListener;

	public BatteryChangeListener getBcl() {
		return bcListener;
	}

	public void setBcl(BatteryChangeListener bcl) {
		this.bcListener = bcl;
	}

	public BatteryChangeReceiver() {
	}

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so isChanged can open the preferences.
		this.context = context;
		String action = intent.getAction();
		System.out.println("changed");
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			// Integer division truncates: level 45 of scale 50 gives 90.
			int result = level * 100 / scale;
			// isChanged runs first, so the value is saved even when no listener is set.
			if (isChanged(result) && bcListener != null) {
				bcListener.batteryChanged();
			}
		}
	}

	private boolean isChanged(int result) {
		if (result == lastValue) {
			return false;
		} else {
			// The stored value is what BatteryView draws.
			SharedPreferences spf = context.getSharedPreferences(
					"batterysave", context.MODE_PRIVATE);
			SharedPreferences.Editor ed = spf.edit();
			ed.putInt("bv", result);
			// commit writes synchronously, so the value is stored before the listener runs.
			ed.commit();
			lastValue = result;
			return true;
		}
	}

	public interface BatteryChangeListener {
		public void batteryChanged();
	}

}
