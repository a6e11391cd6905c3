/*
 * Stand-in for the Flurry analytics SDK (not served by any registry). It records nothing
 * remote; sessions and events only go to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	/**
	 * The key is ignored here, whereas the Flurry SDK opens its session under it.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "start session");
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "end session");
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.d("FlurryAgent", event + " " + params);
	}
}
