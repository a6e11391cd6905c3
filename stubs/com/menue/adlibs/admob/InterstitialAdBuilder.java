/*
 * Stand-in for the ad library's interstitial builder (not served by any registry). It builds an
 * interstitial with no ad.
 */
package com.menue.adlibs.admob;

import android.content.Context;

public class InterstitialAdBuilder {
	public InterstitialAdBuilder(Context context, String adUnitId) {
	}

	public InterstitialAd build() {
		return new InterstitialAd();
	}
}
