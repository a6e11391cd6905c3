/*
 * Measures and clears app caches through hidden PackageManager methods reached by reflection, and
 * records cleaned amounts in the app database. getcachesizebypkg blocks its caller on a latch
 * until the stats observer writes the size into a shared field, and gettotalcachesize sums that
 * over installed apps one blocking query at a time. cleanallappcache asks the system to free
 * storage, and autoSaveData logs a result row.
 */
package com.calrevel.optimizationbox.managesystem.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.calrevel.optimizationbox.database.DBOpenHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheManagerUtil {
	private PackageManager packagemanager;
	private long cachesize = 0L;
	private long totalcachesize = 0L;
	/**
	 * Replaced on each size query and counted down by the observer; since cachesize and this latch
	 * are shared, size queries on one instance must not overlap.
	 */
	private CountDownLatch countdownlatch;
	private SQLiteDatabase db;
	private DBOpenHelper dbHelper;

	public long getcachesizebypkg(Context c, String pkgname) {
		countdownlatch = new CountDownLatch(1);
		packagemanager = c.getPackageManager();
		try {
			// hidden API, reached through reflection; the observer releases the latch
			Method method = packagemanager.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			method.invoke(packagemanager, pkgname, new MyIPackageStatsObserver());
			countdownlatch.await();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the reflective call throws, the latch is never awaited and the value left by an
		// earlier query is returned, 0 on a fresh instance.
		return cachesize;
	}

	private class MyIPackageStatsObserver extends IPackageStatsObserver.Stub {

			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
				cachesize = pStats.cacheSize;
				countdownlatch.countDown();
			}
		}
	
	
	public long gettotalcachesize (Context c){
		PackageManager pm = c.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);
		for (int i = 0; i < appList.size(); i++) {
			ApplicationInfo appInfo = appList.get(i);
			totalcachesize += getcachesizebypkg(c , appInfo.packageName);
		}
		return totalcachesize;
	}
	public void cleanallappcache(Context c){
		packagemanager = c.getPackageManager();
		try {
				// asking to free almost the whole data partition makes the system drop all app caches
				Method method = packagemanager.getClass().getMethod("freeStorageAndNotify", new Class[]{long.class,IPackageDataObserver.class});
				// The observer ignores its result, so this method returns as soon as the request
				// is sent, without waiting for the freeing to finish.
				method.invoke(packagemanager, new Object[]{getEnvironmentSize()-1,new IPackageDataObserver.Stub() {
					public void onRemoveCompleted(String pkgName, boolean succeeded)  {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static long getEnvironmentSize() {
		File f = Environment.getDataDirectory();
		long size = 0L;
		if (null != f) {
			StatFs statFs = new StatFs(f.getPath());
			// The cast to long comes before the multiply so large partitions do not overflow int:
			// 1,000,000 blocks of 4096 bytes give 4,096,000,000, above the int maximum of
			// 2,147,483,647.
			size = (long) statFs.getBlockCount() * statFs.getBlockSize();
		}
		return size;
	}

	public void autoSaveData(Context c,long cleansize) {
		dbHelper = new DBOpenHelper(c, DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// A zero or negative size writes no row, though the database is still opened and closed.
		if(cleansize > 0){
			ContentValues values = new ContentValues();
			values.put("cleansize", cleansize);
			values.put("cleandate", System.currentTimeMillis());
			db.insert("table_cleandata", null, values);
			values.clear();
		}
		dbHelper.close();
		db.close();
	}
}
