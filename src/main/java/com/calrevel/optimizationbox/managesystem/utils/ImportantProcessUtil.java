/*
 * Builds static lists of the components that handle time, system, launcher and widget intents,
 * then turns them into lists of process names. initprocess fills every static list in one pass,
 * assigning each list anew rather than adding to an earlier call's result. JudgeKill.iskill reads
 * listappwidgetvalue, so initprocess must run before that check can spare widget and time
 * processes.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ImportantProcessUtil {
	public static List<ResolveInfo> listtime;
	public static List<ResolveInfo> listappwidget;
	public static List<ResolveInfo> listmain;
	public static List<String> listappwidgetvalue;
	public static List<String> listmainvalue;
	public List<String> importantwidget;
	/**
	 * Makes every query include disabled components, so a process whose matching receiver is
	 * disabled still counts.
	 */
	private static final int flags = PackageManager.GET_DISABLED_COMPONENTS;
	private static final String timeaction = "android.intent.action.TIME_SET";
	private static final String shortcutaction = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	private static final String appwidget = "android.appwidget.action.APPWIDGET_UPDATE";
	private static final String smsaction = "android.provider.Telephony.SMS_RECEIVED";
	private static final String goingcallaction = "android.intent.action.NEW_OUTGOING_CALL";

	public static void initprocess(Context c) {
		PackageManager pm = c.getApplicationContext().getPackageManager();
		Intent timeintent = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
		listtime = new ArrayList<ResolveInfo>();
		// The empty list made just above is replaced by the query result, and the later addAll
		// calls grow that returned list.
		listtime = pm.queryBroadcastReceivers(timeintent, flags);
		Intent timeintent2 = new Intent(timeaction);
		listtime.addAll(pm.queryBroadcastReceivers(timeintent2, flags));
		Intent timeintent3 = new Intent(Intent.ACTION_TIME_TICK);
		listtime.addAll(pm.queryBroadcastReceivers(timeintent3, flags));
		Intent timeintent4 = new Intent(timeaction);
		listtime.addAll(pm.queryBroadcastReceivers(timeintent4, flags));
		Intent timeintent5 = new Intent(Intent.ACTION_DATE_CHANGED);
		listtime.addAll(pm.queryBroadcastReceivers(timeintent5, flags));

		listmain = new ArrayList<ResolveInfo>();
		Intent mainintent = new Intent(Intent.ACTION_MAIN);
		mainintent.addCategory(Intent.CATEGORY_LAUNCHER);
		listmain = pm.queryBroadcastReceivers(mainintent, flags);
		Intent shortcut = new Intent(shortcutaction);
		listmain.addAll(pm.queryBroadcastReceivers(shortcut, flags));
		Intent smsintent = new Intent(smsaction);
		listmain.addAll(pm.queryBroadcastReceivers(smsintent, flags));
		Intent goingcall = new Intent(goingcallaction);
		listmain.addAll(pm.queryBroadcastReceivers(goingcall, flags));
		Intent changewall = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
		listmain.addAll(pm.queryBroadcastReceivers(changewall, flags));
		Intent powerconnection = new Intent(Intent.ACTION_POWER_CONNECTED);
		listmain.addAll(pm.queryBroadcastReceivers(powerconnection, flags));
		Intent content = new Intent(Intent.ACTION_PROVIDER_CHANGED);
		listmain.addAll(pm.queryBroadcastReceivers(content, flags));
		Intent shutdown = new Intent(Intent.ACTION_SHUTDOWN);
		listmain.addAll(pm.queryBroadcastReceivers(shutdown, flags));
		Intent gtalk = new Intent("android.intent.action.GTALK_CONNECTED");
		listmain.addAll(pm.queryBroadcastReceivers(gtalk, flags));
		Intent screenoff = new Intent(Intent.ACTION_SCREEN_OFF);
		listmain.addAll(pm.queryBroadcastReceivers(screenoff, flags));
		Intent inputmethod = new Intent(Intent.ACTION_INPUT_METHOD_CHANGED);
		listmain.addAll(pm.queryBroadcastReceivers(inputmethod, flags));
		Intent packagedata = new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED);
		listmain.addAll(pm.queryBroadcastReceivers(packagedata, flags));
		Intent reboot = new Intent("android.intent.action.REBOOT");
		listmain.addAll(pm.queryBroadcastReceivers(reboot, flags));
		Intent call = new Intent(Intent.ACTION_CALL);
		// Activities, not receivers, that handle ACTION_CALL go into the same list, so their
		// process names end up in listmainvalue too.
		listmain.addAll(pm.queryIntentActivities(call, flags));

		listappwidget = new ArrayList<ResolveInfo>();
		Intent appwidgetintent = new Intent(appwidget);
		listappwidget = pm.queryBroadcastReceivers(appwidgetintent, flags);
		// Appending the time receivers makes listappwidgetvalue cover widget and time processes
		// alike, which is the set JudgeKill treats as not to be killed.
		listappwidget.addAll(listtime);

		listmainvalue = new ArrayList<String>();
		listappwidgetvalue = new ArrayList<String>();
		// One name is added per matching component, so a process with several matching receivers
		// appears more than once; contains checks are unaffected.
		for (int j = 0; j < listmain.size(); j++) {
			listmainvalue.add(listmain.get(j).activityInfo.processName);
		}
		for (int m = 0; m < listappwidget.size(); m++) {
			listappwidgetvalue.add(listappwidget.get(m).activityInfo.processName);
		}
	}

}
