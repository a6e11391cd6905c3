/*
 * Starts AutoCleanService when a broadcast arrives and the auto_clean preference in app_prefs is
 * on, default true; in that case it also clears the static auto_flag, which otherwise stays true.
 */
package com.calrevel.optimizationbox.managesystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCleanReceiver extends BroadcastReceiver {

	private SharedPreferences sharedPreference;
	public static boolean auto_flag=true;

	@Override
	public void onReceive(Context context, Intent intent) {
		sharedPreference = context.getSharedPreferences("app_prefs",
				context.MODE_PRIVATE);
		if (sharedPreference.getBoolean("auto_clean", true)) {
			Intent it = new Intent(context, AutoCleanService.class);
			context.startService(it);
			auto_flag=false;
		}

	}

}
