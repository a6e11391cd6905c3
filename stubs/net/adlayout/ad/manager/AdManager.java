/*
 * Stand-in for the ad banner SDK's AdManager (the SDK is not served by any registry). It has nothing to release.
 */
package net.adlayout.ad.manager;

public class AdManager {
	public static void onDestroy() {
	}
}
