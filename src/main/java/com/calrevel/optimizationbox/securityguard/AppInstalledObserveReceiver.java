/*
 * Watches for newly added packages and, while the "securityguard_installscan" preference is on
 * (off by default), hands each package-added broadcast to an InstallScanThread along with this
 * receiver and its context. getRequestedPermissions fetches the permission names a package
 * requests. showInstallNotice turns such names into a danger code from 0 to 3 plus a matching
 * label, then opens PopupNoticeInstallCheckActivity with them as the "level", "level2" and
 * "package" extras. The context field holds the context from the latest call to onReceive or
 * getRequestedPermissions.
 */
package com.calrevel.optimizationbox.securityguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.calrevel.optimizationbox.R;

public class AppInstalledObserveReceiver extends BroadcastReceiver {

	public Context context;

	public void showInstallNotice(final Context context, String[] permission,
			String packageName) {
		// When no permission matches, levelCode stays 0 and level stays empty, and the popup
		// activity then finishes without showing anything.
		int levelCode = 0;
		String level = "";

		// The most dangerous matching permission decides the danger level
		for (int i = 0; i < permission.length; i++) {
			// A later permission only raises the level. For example,
			// ["android.permission.INTERNET", "android.permission.READ_SMS"] gives levelCode 3.
			if (permission[i].contains("SMS")
					|| permission[i].contains("CONTACTS")
					|| permission[i].contains("CALL_PHONE")) {
				level = context.getString(R.string.security_guard_heightDan);
				levelCode = 3;
				// Nothing ranks above 3, so the remaining permissions need not be checked.
				break;
			} else if (permission[i].contains("LOCATION")
					|| permission[i].contains("BLUETOOTH")) {
				level = context.getString(R.string.security_guard_middleDan);
				levelCode = 2;
			} else if ((permission[i].contains("INTERNET")
					|| permission[i].contains("STORAG")) && levelCode < 1) {
				level = context.getString(R.string.security_guard_lowDan);
				levelCode = 1;
			}
		}

		Intent dialogIntent = new Intent(context,
				PopupNoticeInstallCheckActivity.class);

		// A receiver's context is not an Activity, so the new activity has to be started in its
		// own task.
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.putExtra("level", level);
		dialogIntent.putExtra("level2", levelCode);
		dialogIntent.putExtra("package", packageName);
		context.startActivity(dialogIntent);

	}

	public String[] getRequestedPermissions(Context context,
			String packageName) {
		this.context = context;

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);

		} catch (PackageManager.NameNotFoundException e) {
			// Null means the package was not found. The requestedPermissions returned below is
			// also null when the package requests no permissions.
			return null;
		}

		return packageInfo.requestedPermissions;

	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		this.context = context;
		Boolean installscan = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
						"securityguard_installscan", false);
		// getBoolean falls back to false, so no scan happens until the preference has been turned
		// on.
		if (installscan) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				new InstallScanThread(this, intent, context).start();
			}
		}
	}
}
