/*
 * Shared setup and wait steps for the main-screen tests. reset gives each test a fresh database
 * and a Tapjoy connection with 0 points, so it must run before a screen is built. settle runs
 * after an action that opens a progress dialog and returns once that dialog is gone.
 */
package com.calrevel.optimizationbox.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calrevel.optimizationbox.TestApps;
import com.oblelio.tapjoylib.TapjoyLib;
import com.tapjoy.TapjoyConnect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Shared steps of the main-screen tests. */
final class Screens {
	private Screens() {
	}

	/** A fresh store, and the point balance back at 0 (unpaid) with Tapjoy connected as at start. */
	static void reset() throws Exception {
		TestApps.resetDatabase();
		TapjoyLib.init(RuntimeEnvironment.getApplication(), "id", "key", false);
		TapjoyConnect.getTapjoyConnectInstance().setTapPoints(0);
	}

	/** Lets the work behind a progress dialog finish (at most 5 s) and its results reach the screen. */
	static void settle() {
		// Each round drains the main looper and then sleeps 100 ms, so 50 rounds cap the wait at
		// about 5 s. On timeout it returns quietly and leaves the test's own assertion to fail.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A null latest dialog means none was shown, so there is nothing to wait for.
			if (dialog == null || !dialog.isShowing()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait instead of being rethrown.
				return;
			}
		}
	}
}
