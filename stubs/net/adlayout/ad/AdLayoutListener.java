/*
 * Stand-in for the ad banner SDK's listener interface (the SDK is not served by any registry).
 */
package net.adlayout.ad;

public interface AdLayoutListener {
	void onClickAd(int sdkCode);

	void onFailedToReceiveAd(int sdkCode);

	void onReceiveAd(int sdkCode);
}
