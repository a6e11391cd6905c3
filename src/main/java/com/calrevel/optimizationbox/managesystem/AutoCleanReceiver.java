/*
 * Runs the cache clean when a broadcast arrives and the auto_clean preference in app_prefs is on
 * (default true). The current time, built as unpadded hour, colon and two-digit minute, is
 * compared as a string with the stored clean_time (default "9:00"), so a clean happens only if a
 * broadcast lands in that exact minute. The clean_frequency string, default "2", picks the rule:
 * "1" twice a day, "2" daily, "3", "4" and "5" on days of the year divisible by 2, 3 or 7; other
 * values do nothing. A match measures total cache, hands it to autoSaveData, notifies, then clears
 * every app's cache.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.util.Log;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.utils.CacheManagerUtil;
import com.calrevel.optimizationbox.managesystem.utils.SystemOptimizeUtil;

import java.util.Calendar;

public class AutoCleanReceiver extends BroadcastReceiver {

	private SharedPreferences sharedpreference;

	/**
	 * Reassigned from the context on every broadcast and passed to showNotification; being static,
	 * it keeps the last manager after onReceive returns.
	 */
	public static NotificationManager notificationManager;
	private Calendar calendar;
	private SystemOptimizeUtil systemoptimizeutil;
	private String strcurrentTime;
	private String strsetTime;
	private long currentTime;
	private CacheManagerUtil cachemanagerUtil;
	/**
	 * Set to true whenever an auto-clean notification is posted; nothing in this class sets it
	 * back to false.
	 */
	public static boolean notify_flag=false;

	@Override
	public void onReceive(Context context, Intent intent) {
		notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		cachemanagerUtil=new CacheManagerUtil();
		systemoptimizeutil = new SystemOptimizeUtil();

		sharedpreference = context.getSharedPreferences("app_prefs",
				context.MODE_PRIVATE);
		if (sharedpreference.getBoolean("auto_clean", true)) {// sharepreferences设置自动清理：开启
			// 获得现在时间是24小时格式的时间
			calendar=Calendar.getInstance();
			currentTime = System.currentTimeMillis();
			calendar.setTimeInMillis(currentTime);
			// 当分钟数小于十的时候，会返回一个个位数，所以这里做了个判断，不然比较会出错
			if (calendar.get(Calendar.MINUTE) < 10) {
				// The hour is not padded, so 9:05 yields "9:05" and 0:30 yields "0:30"; clean_time
				// must be stored in the same form to ever match.
				strcurrentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ "0" + calendar.get(Calendar.MINUTE);
			} else {
				strcurrentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE);
			}

			/*获得设定的清理时间*/
			strsetTime =
					sharedpreference.getString("clean_time","9:00");

			// 每天两次：设定时间及其十二小时后
			if (sharedpreference.getString("clean_frequency",
					String.valueOf(2)).equals(String.valueOf(1))) {
				// Frequency "1": also clean twelve hours after the set time, e.g. "11:50" gives
				// "23:50" and "14:05" gives "2:05". With no ':' shiftedTime stays "", which never
				// equals the current time, so only the set time can trigger.
				String shiftedTime = "";
				int shiftedHour = 0;
				int set_time_length = strsetTime.length();
				for (int i = 0; i < set_time_length; i++) {
					if (strsetTime.substring(i, i + 1).equals(":")) {
						// Each ':' found takes the text before it as the hour; a non-numeric hour
						// part makes Integer.parseInt throw NumberFormatException out of
						// onReceive.
						shiftedHour = Integer.parseInt(strsetTime.substring(0, i));
						String minutePart = strsetTime.substring(i + 1,
								set_time_length);
						// Hours 0 to 11 move forward twelve hours and 12 to 23 move back, so
						// "12:30" gives "0:30", the form the current time takes just after
						// midnight.
						if (shiftedHour < 12) {
							shiftedHour += 12;
							shiftedTime = shiftedHour + ":" + minutePart;
						} else {
							shiftedHour -= 12;
							shiftedTime = shiftedHour + ":" + minutePart;
						}

					}
				}

				if (strcurrentTime.equals(strsetTime)
						|| strcurrentTime.equals(shiftedTime)) {
					// The size is read before cleanallappcache runs, and this figure is the one
					// given to autoSaveData and shown in the notification.
					long totalcachesize=cachemanagerUtil.gettotalcachesize(context);
					cachemanagerUtil.autoSaveData(context,totalcachesize);
					// Tapping the notification opens CleanDataActivity.
					Intent noticont = new Intent(context,
							CleanDataActivity.class);

					// The notification text fills the auto-clean string's placeholder with the
					// size formatted by Formatter.formatFileSize.
					systemoptimizeutil.showNotification(
							context,
							notificationManager,
							noticont,
							context.getResources().getString(
									R.string.manage_system_optimizenotify),
							context.getResources().getString(
									R.string.manage_system_cachemanager),
							String.format(
									context.getResources().getString(
											R.string.manage_system_autocleannotification),
											Formatter.formatFileSize(context, totalcachesize)),
							 R.drawable.ic_launcher,
							R.drawable.ic_launcher);
					notify_flag=true;
					//调用清理缓存的方法
					cachemanagerUtil.cleanallappcache(context);

				}
			}
			// 每天一次
			if (sharedpreference.getString("clean_frequency",
					String.valueOf(2)).equals(String.valueOf(2))) {
				Log.i("autoclean", "oneday");
				if (strcurrentTime.equals(strsetTime)) {
					long totalcachesize=cachemanagerUtil.gettotalcachesize(context);
					Log.i("autoclean", "size??" +Formatter.formatFileSize(context,totalcachesize));
					cachemanagerUtil.autoSaveData(context,totalcachesize);
					Intent noticont = new Intent(context,
							CleanDataActivity.class);


					systemoptimizeutil.showNotification(
							context,
							notificationManager,
							noticont,
							context.getResources().getString(
									R.string.manage_system_optimizenotify),
							context.getResources().getString(
									R.string.manage_system_cachemanager),


							String.format(
									context.getResources().getString(
											R.string.manage_system_autocleannotification),
											Formatter.formatFileSize(context, totalcachesize)),
							 R.drawable.ic_launcher,
							R.drawable.ic_launcher);
					notify_flag=true;

					cachemanagerUtil.cleanallappcache(context);

				}
			}
			// 每两天一次
			if (sharedpreference.getString("clean_frequency",
					String.valueOf(2)).equals(String.valueOf(3))) {
				// DAY_OF_YEAR starts at 1, so this fires on days 2, 4, 6 and so on; after a
				// 365-day year ends on day 364, the next match is day 2, three days later.
				int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
				if (dayOfYear % 2 == 0) {
					if (strcurrentTime.equals(strsetTime)) {
						long totalcachesize=cachemanagerUtil.gettotalcachesize(context);
						cachemanagerUtil.autoSaveData(context,totalcachesize);

						Intent noticont = new Intent(context,
								CleanDataActivity.class);

						systemoptimizeutil.showNotification(
								context,
								notificationManager,
								noticont,
								context.getResources().getString(
										R.string.manage_system_optimizenotify),
								context.getResources().getString(
										R.string.manage_system_cachemanager),

								String.format(
										context.getResources().getString(
												R.string.manage_system_autocleannotification),
												Formatter.formatFileSize(context, totalcachesize)),
								 R.drawable.ic_launcher,
								R.drawable.ic_launcher);
						notify_flag=true;
						cachemanagerUtil.cleanallappcache(context);

					}
				}
			}
			// 每三天一次
			if (sharedpreference.getString("clean_frequency",
					String.valueOf(2)).equals(String.valueOf(4))) {
				int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
				// Matches days 3, 6, 9 and so on; near the new year the gap changes, e.g. day 363
				// of a 365-day year is followed by day 3, five days later.
				if (dayOfYear % 3 == 0) {
					if (strcurrentTime.equals(strsetTime)) {
						long totalcachesize=cachemanagerUtil.gettotalcachesize(context);
						cachemanagerUtil.autoSaveData(context,totalcachesize);
						Intent noticont = new Intent(context,
								CleanDataActivity.class);

						systemoptimizeutil.showNotification(
								context,
								notificationManager,
								noticont,
								context.getResources().getString(
										R.string.manage_system_optimizenotify),
								context.getResources().getString(
										R.string.manage_system_cachemanager),

								String.format(
										context.getResources().getString(
												R.string.manage_system_autocleannotification),
												Formatter.formatFileSize(context, totalcachesize)),
								R.drawable.ic_launcher,
								R.drawable.ic_launcher);
						notify_flag=true;
						cachemanagerUtil.cleanallappcache(context);

					}

				}
			}

			// 一星期一次
			if (sharedpreference.getString("clean_frequency",
					String.valueOf(2)).equals(String.valueOf(5))) {
				// This is the day of the year, not the weekday: days 7, 14, up to 364 match, so
				// the weekday of the clean is whatever day 7 fell on that year, and the gap from
				// day 364 to the next year's day 7 is 8 days, or 9 after a leap year.
				int day = calendar.get(Calendar.DAY_OF_YEAR);

				if (day % 7 == 0) {
					if (strcurrentTime.equals(strsetTime)) {
						long totalcachesize=cachemanagerUtil.gettotalcachesize(context);
						cachemanagerUtil.autoSaveData(context,totalcachesize);

						Intent noticont = new Intent(context,
								CleanDataActivity.class);

						systemoptimizeutil.showNotification(
								context,
								notificationManager,
								noticont,
								context.getResources().getString(
										R.string.manage_system_optimizenotify),
								context.getResources().getString(
										R.string.manage_system_cachemanager),

								String.format(
										context.getResources().getString(
												R.string.manage_system_autocleannotification),
												Formatter.formatFileSize(context, totalcachesize)),
								 R.drawable.ic_launcher,
								R.drawable.ic_launcher);
						notify_flag=true;
						cachemanagerUtil.cleanallappcache(context);

					}
				}
			}

		}
	}

}
