/*
 * Reports {total, available} byte pairs for external storage and the data partition from StatFs
 * block counts, and posts notifications that open a given activity when touched.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage figures for the system optimize view and the notification of the optimize and auto clean
 * jobs.
 */
public class SystemOptimizeUtil {

	/**
	 * {total, available} bytes of the external storage, {0, 0} when none is mounted.
	 */
	public long[] getSDCardMemory() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new long[] { 0, 0 };
		}
		return getMemory(Environment.getExternalStorageDirectory());
	}

	/**
	 * {total, available} bytes of the data partition.
	 */
	public long[] getRomMemory() {
		return getMemory(Environment.getDataDirectory());
	}

	private long[] getMemory(File path) {
		StatFs statfs = new StatFs(path.getPath());
		// blocksize is a long, so each product is computed in long. Example: 1,000,000 blocks of
		// 4096 bytes is 4,096,000,000, which is beyond int range.
		long blocksize = statfs.getBlockSize();
		return new long[] { statfs.getBlockCount() * blocksize,
				statfs.getAvailableBlocks() * blocksize };
	}

	/**
	 * Posts the notification under id; touching it opens target. Posting again with the same id
	 * replaces it.
	 */
	public void showNotification(Context c, NotificationManager notificationmanager,
			Intent target, String ticker, String title, String text, int icon, int id) {
		// With request code 0 and no flags, calls with an equal target intent get back the
		// existing PendingIntent, and its extras are not replaced.
		PendingIntent pendingintent = PendingIntent.getActivity(c, 0, target, 0);
		Notification notification = new Notification.Builder(c).setSmallIcon(icon)
				.setTicker(ticker).setContentTitle(title).setContentText(text)
				.setContentIntent(pendingintent).setWhen(System.currentTimeMillis()).build();
		// A notification posted under an id already in use replaces the earlier one.
		notificationmanager.notify(id, notification);
	}
}
