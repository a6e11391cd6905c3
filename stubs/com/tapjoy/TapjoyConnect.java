/*
 * Stand-in for the Tapjoy SDK's offer-wall point currency (not served by any registry), a billing
 * stand-in: it keeps a balance that starts at 0 (unpaid) and that the offer wall never raises.
 * getTapPoints answers with the balance; a spend larger than the balance fails. Only a test's own
 * call to setTapPoints gives it a balance.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	static final String CURRENCY = "points";
	private static TapjoyConnect instance;
	private int points;

	/**
	 * appId and secretKey are ignored in this stub, unlike the Tapjoy SDK, which uses them to
	 * connect to its server.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("Balance too low");
		} else {
			points -= amount;
			notifier.getSpendPointsResponse(CURRENCY, points);
		}
	}

	public void showOffers() {
		Log.d("TapjoyConnect", "no offer wall here: nothing is earned");
	}

	/** For tests only: sets the balance. */
	public void setTapPoints(int amount) {
		points = amount;
	}
}
