/*
 * Stand-in for the ad library's interstitial loader (not served by any registry). It loads no ad.
 */
package com.menue.adlibs.admob;

import android.content.Context;

public class InterstitialLoader {
	public InterstitialLoader(Context context, String adUnitId) {
	}

	public InterstitialAd load() {
		return new InterstitialAd();
	}
}
