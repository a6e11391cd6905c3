/*
 * Sets up a fake phone for the system manager tests through Robolectric. app installs a package
 * with its label, cache size and icon, processes replaces the running process list, availMem sets
 * free memory, and sql and rows reach the app's own database. The two shadows, which tests enable
 * through @Config, answer size queries from the same stats map that app fills, and record every
 * kill. waitFor lets work from other threads land on the main looper. reset clears static flags
 * and the kill record that survive from one test to the next, so each setUp calls it first.
 */
package com.calrevel.optimizationbox.managesystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.calrevel.optimizationbox.database.DBOpenHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The device the system manager tests run on: installed apps with their cache sizes, running
 * processes, and two shadows that answer like a phone where Robolectric's do not.
 */
public class SystemDevice {

	/** Pids no host has (above the largest pid_max), so /proc has nothing for them. */
	static int nextPid = 5000000;

	/**
	 * A phone answers a size query on a binder thread, so a caller may wait for it on the main
	 * thread; freeing storage drops every app cache.
	 */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class PackageSizes extends ShadowApplicationPackageManager {
		/**
		 * Answers at once on the calling thread with the stats app stored, or with an empty
		 * PackageStats for an unknown package, and always reports success.
		 */
		@Implementation
		protected void getPackageSizeInfoAsUser(String pkgName, int uid,
				@ClassName("android.content.pm.IPackageStatsObserver") Object observer) {
			PackageStats stats = stats().get(pkgName);
			try {
				((IPackageStatsObserver) observer).onGetStatsCompleted(
						stats != null ? stats : new PackageStats(pkgName), true);
			} catch (Exception e) {
				// The observer call can throw a checked exception; it is rethrown unchecked so the
				// test fails.
				throw new RuntimeException(e);
			}
		}

		/**
		 * Zeroes the cache of every stored package, which later size queries then report; the
		 * observer is not called.
		 */
		@Implementation
		protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
			for (PackageStats stats : stats().values()) {
				stats.cacheSize = 0;
			}
		}
	}

	/** Keeps every package killed, in order. */
	@Implements(ActivityManager.class)
	public static class Processes extends ShadowActivityManager {
		/**
		 * A copy-on-write list, since kills can be recorded on worker threads while a test reads
		 * it.
		 */
		static final List<String> killed = new CopyOnWriteArrayList<String>();

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
		}
	}

	/**
	 * Robolectric's own static stats map, read by reflection; it is live, so changing an entry
	 * changes what later size queries return.
	 */
	static Map<String, PackageStats> stats() {
		return ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs an app with the given cache size (bytes). */
	static void app(String pkg, String label, long cache, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM is what the process list hides while show_system_process is off.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
		PackageStats stats = new PackageStats(pkg);
		stats.cacheSize = cache;
		shadowOf(context().getPackageManager()).addPackage(info, stats);
		shadowOf(context().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
	}

	/** Sets the running processes; each is {package, importance} or {package, importance, pid}. */
	static void processes(Object[]... list) {
		List<ActivityManager.RunningAppProcessInfo> infos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (Object[] p : list) {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
					(String) p[0], p.length > 2 ? (Integer) p[2] : nextPid++, null);
			info.importance = (Integer) p[1];
			infos.add(info);
		}
		// Replaces the whole list, so a later call drops every process it does not name again.
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(infos);
	}

	static void availMem(long bytes) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = bytes;
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryInfo(memory);
	}

	/** Runs the main looper until the work of other threads (timers, tasks) has arrived. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of idling plus a 10 ms sleep, about three seconds, before giving up.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs messages that arrived during the final sleep before the condition is
		// checked once more.
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Runs one statement on the app's database. */
	static void sql(String sql, Object... args) {
		// Each call opens and closes its own helper, so nothing stays open between steps.
		DBOpenHelper helper = new DBOpenHelper(context(), DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		helper.getWritableDatabase().execSQL(sql, args);
		helper.close();
	}

	/** The rows of a query, each row's columns joined by ",". */
	static List<String> rows(String sql, String... args) {
		DBOpenHelper helper = new DBOpenHelper(context(), DBOpenHelper.DB_NAME, null, DBOpenHelper.DB_VERSION);
		Cursor cursor = helper.getWritableDatabase().rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// A null column comes out as the text null, since StringBuilder appends a null
				// String that way.
				row.append(i > 0 ? "," : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		helper.close();
		return rows;
	}

	static void reset() {
		Processes.killed.clear();
		SystemOptimizeActivity.isOptimization = false;
		BootCleanReceiver.auto_flag = true;
		AutoCleanReceiver.notify_flag = false;
		com.calrevel.optimizationbox.managesystem.view.SystemOptimizeView.notify_Flag = false;
		ProcessManagerActivity.selectallflag = false;
		ProcessManagerActivity.unselectallflag = false;
	}
}
