/*
 * Checks which running processes MakeDate puts in its kill set under the two optimize modes. Seven
 * apps each run one process; two get broadcast receivers for SMS and widget updates, and one is
 * written into table_pretect. ImportantProcessUtil.initprocess runs before MakeDate loads. The
 * test expects the normal mode to queue only the background and empty processes, and the happy
 * mode stored under choice_model to add the service one. The receiver apps, the protected app and
 * the foreground app stay out in both modes.
 */
package com.calrevel.optimizationbox.managesystem;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.calrevel.optimizationbox.managesystem.utils.ImportantProcessUtil;
import com.calrevel.optimizationbox.managesystem.utils.MakeDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class ProcessRulesTest {

	private final Context context = SystemDevice.context();

	@Before
	public void setUp() {
		SystemDevice.reset();
	}

	// Registers a receiver that runs in the package's own process and attaches an intent filter
	// for the one action, so a package manager query for that action finds it.
	private void receiver(String pkg, String action) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = pkg;
		info.name = pkg + ".Receiver";
		info.processName = pkg;
		shadowOf(context.getPackageManager()).addOrUpdateReceiver(info);
		shadowOf(context.getPackageManager()).addIntentFilterForReceiver(
				new ComponentName(pkg, info.name), new IntentFilter(action));
	}

	@Test
	public void modeChoosesWhatOptimizeKillsWhileImportantAndProtectedAppsStay() {
		String[] apps = { "bg", "empty", "svc", "front", "sms", "clock", "notes" };
		for (String app : apps) {
			SystemDevice.app("com.example." + app, app, 0, false);
		}
		receiver("com.example.sms", "android.provider.Telephony.SMS_RECEIVED");
		receiver("com.example.clock", "android.appwidget.action.APPWIDGET_UPDATE");
		// notes runs in the background like bg, but this protect row keeps it out of both sets.
		SystemDevice.sql("insert into table_pretect (protect) values (?)", "com.example.notes");
		SystemDevice.processes(new Object[] { "com.example.bg", IMPORTANCE_BACKGROUND },
				new Object[] { "com.example.empty", IMPORTANCE_EMPTY },
				new Object[] { "com.example.svc", IMPORTANCE_SERVICE },
				new Object[] { "com.example.front", IMPORTANCE_FOREGROUND },
				new Object[] { "com.example.sms", IMPORTANCE_BACKGROUND },
				new Object[] { "com.example.clock", IMPORTANCE_BACKGROUND },
				new Object[] { "com.example.notes", IMPORTANCE_BACKGROUND });

		ImportantProcessUtil.initprocess(context);
		MakeDate normal = new MakeDate(context);
		normal.loadProcessList();
		assertEquals(new HashSet<String>(Arrays.asList("com.example.bg", "com.example.empty")), normal.killset);

		// commit writes synchronously, so the next MakeDate already reads happy.
		context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
				.putString("choice_model", "happy").commit();
		MakeDate happy = new MakeDate(context);
		happy.loadProcessList();
		assertEquals(new HashSet<String>(Arrays.asList("com.example.bg", "com.example.empty",
				"com.example.svc")), happy.killset);
	}
}
