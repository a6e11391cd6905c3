/*
 * Stand-in for the ad library's banner helper (not served by any registry). It shows no ad.
 */
package com.menue.adlibs.admob;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMob {
	public AdMob(Activity activity) {
	}

	public void set(String adUnitId) {
	}

	public void buildAd() {
	}

	public void start(LinearLayout container) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
