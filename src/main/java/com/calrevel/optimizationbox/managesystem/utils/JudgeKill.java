package com.calrevel.optimizationbox.managesystem.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class JudgeKill {
	private static PackageManager pm;
	private static final String PERMISSIONSYSTEM = "android.permission.BIND_DEVICE_ADMIN";
	private static final String PERMISSIONWIDGET = "android.permission.BIND_APPWIDGET";

	/**
	 * Returns false (keep) when the package holds BIND_DEVICE_ADMIN or BIND_APPWIDGET, is marked
	 * important, or owns a widget or time receiver. Any exception, such as a name that is not a
	 * package, returns true.
	 */
	public static boolean iskill(String processname, Context c) {
		boolean flag = true;
		pm = c.getApplicationContext().getPackageManager();
		try {
			if (pm.checkPermission(PERMISSIONSYSTEM,
					pm.getApplicationInfo(processname, PackageManager.GET_DISABLED_COMPONENTS).packageName) == PackageManager.PERMISSION_GRANTED
					|| pm.checkPermission(PERMISSIONWIDGET,
							pm.getApplicationInfo(processname, PackageManager.GET_DISABLED_COMPONENTS).packageName) == PackageManager.PERMISSION_GRANTED
					|| ImportPreference.isImportant(processname)
					|| ImportantProcessUtil.listappwidgetvalue.contains(processname)
					) {
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("i have trouble when judgekill");
			e.printStackTrace();
		}
		return flag;
	}
}
