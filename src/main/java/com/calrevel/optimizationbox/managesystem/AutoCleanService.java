/*
 * A started service whose lifetime bounds the minute-tick registration. onCreate creates and
 * registers the receiver, and onDestroy unregisters that same instance, so ticks arrive only while
 * the service runs.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps AutoCleanReceiver registered for the minute tick while it runs, so the receiver can compare
 * each minute with the set clean time. ACTION_TIME_TICK only reaches receivers registered in code.
 */
public class AutoCleanService extends Service {

	private AutoCleanReceiver autocleanReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		autocleanReceiver = new AutoCleanReceiver();
		registerReceiver(autocleanReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it offers no binder.
		return null;
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before the service goes away; a context-registered receiver
		// left behind would be leaked.
		unregisterReceiver(autocleanReceiver);
		super.onDestroy();
	}
}
