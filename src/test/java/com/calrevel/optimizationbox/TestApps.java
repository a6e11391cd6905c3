/*
 * Prepares Robolectric state for the app's tests. resetDatabase clears the DBOpenHelper singleton
 * through reflection, so the next store opens a new helper. install registers a package with the
 * shadow PackageManager, together with its code size, an icon and a MAIN/LAUNCHER activity, so
 * launcher queries return it. Tests call resetDatabase before creating stores, then install each
 * app before the app reads the package list.
 */
package com.calrevel.optimizationbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.calrevel.optimizationbox.database.DBOpenHelper;

import java.lang.reflect.Field;

/** Installed apps and the app's database, as tests set them up. */
public final class TestApps {

	private TestApps() {
	}

	/** Closes and drops the DBOpenHelper singleton, which an earlier test left behind. */
	public static void resetDatabase() throws Exception {
		// setAccessible lets the reflective get and set below work whatever the field's declared
		// access; a null value means no helper is held.
		Field instance = DBOpenHelper.class.getDeclaredField("m_instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DBOpenHelper) instance.get(null)).close();
		}
		// Clearing the field after close leaves no closed helper in place for the following test.
		instance.set(null, null);
	}

	/** Installs a launcher app with its label, flags, install location, code size and an icon of its own colour. */
	public static void install(PackageManager pm, String pkg, String label, int flags, int location, long size) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.installLocation = location;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = size;
		shadowOf(pm).addPackage(info, stats);
		// OR-ing Color.BLACK sets the alpha byte to 0xFF, so each label gives an opaque colour
		// that differs between labels with different hash codes; tests can then tell icons apart
		// by equality.
		shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable(label.hashCode() | Color.BLACK));
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		// Registering this ResolveInfo for a MAIN intent with the LAUNCHER category is what makes
		// the package appear among launcher apps.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
	}
}
