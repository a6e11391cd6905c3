/*
 * Stand-in for the ad library's interstitial (not served by any registry). It has no ad,
 * so show() displays nothing and calls no listener.
 */
package com.menue.adlibs.admob;

public class InterstitialAd {
	public interface Listener {
		void onClosed();
	}

	public void show(Listener listener) {
	}
}
