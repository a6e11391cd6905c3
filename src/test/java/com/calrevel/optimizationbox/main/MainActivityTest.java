/*
 * Checks the app's main screen. It covers the title and the seven-tool list, and the first-run
 * scan that saves the ringer mode and records launcher apps in MainStore. It also covers the tool
 * rows with their finish result, and the options menu. Apps are faked through the package manager
 * shadow with set sizes. startRegistered seeds one store row so that the first-run work is
 * skipped. Screens.reset runs before every test, and Screens.settle runs after a start whose work
 * the assertions wait on.
 */
package com.calrevel.optimizationbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.MainActivity;
import com.calrevel.optimizationbox.OptionActivity;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.TestApps;
import com.calrevel.optimizationbox.app2sd.App2SdTabMainActivity;
import com.calrevel.optimizationbox.brightness.BrightnessSettingMainActivity;
import com.calrevel.optimizationbox.clearhistory.ClearHistoryMainActivity;
import com.calrevel.optimizationbox.database.MainStore;
import com.calrevel.optimizationbox.managebattery.ManageBatteryMainActivity;
import com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity;
import com.calrevel.optimizationbox.removeapp.RemoveAppMainActivity;
import com.calrevel.optimizationbox.soundvolume.SoundVolumeMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Screens.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the main screen with one app already registered, so that it is not a first run. */
	private MainActivity startRegistered() {
		// A row already in the store means the app counts as set up, so the first-run scan and its
		// dialog are skipped.
		new MainStore(context).add("com.example.a", "A", "1.0", "1", "2024-3-7", "onDevice");
		return Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void launchShowsTitleAndTheSevenTools() {
		MainActivity activity = startRegistered();

		TextView title = (TextView) activity.getWindow().getDecorView().findViewById(R.id.pageTitle);
		assertEquals("Optimization Box", title.getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Seven rows, one per tool; row 4 is the move-to tool, shown with a name, a subtitle and
		// an icon.
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals(activity.getString(R.string.main_list_move_to), ((TextView) row.findViewById(R.id.listName)).getText());
		assertEquals(activity.getString(R.string.main_list_sub_move_to), ((TextView) row.findViewById(R.id.listMessage)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.listIcon)).getDrawable());
		// The ad layout is present because no ad-removal purchase has been recorded.
		assertNotNull(activity.findViewById(R.id.adlayout));
	}

	@Test
	public void firstRunSavesRingerModeAndRegistersLauncherAppsOnce() {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Two launcher apps: an ordinary one and one flagged as a system app; the ringer was set
		// to silent just above.
		install("com.example.notes", "Notes", 0, 1000);
		install("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM, 500);

		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets the first-run scan finish before its results are read.
		Screens.settle();

		assertEquals("mediaSilent", context.getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("SOUND_PREF_KEY", null));
		MainStore store = new MainStore(context);
		assertEquals("onDevice", store.getAppInfoFromPackage("com.example.notes", "appType"));
		// The stored size is code plus data plus cache: 1000 + 200 + 30 = 1230.
		assertEquals("1230", store.getAppInfoFromPackage("com.example.notes", "appSize_device"));
		assertEquals("Notes", store.getAppInfoFromPackage("com.example.notes", "appName"));
		// The system-flagged app is recorded as DeviceOnly rather than onDevice.
		assertEquals("DeviceOnly", store.getAppInfoFromPackage("com.example.dialer", "appType"));
		// Counts every stored row so the second launch can be shown to add none.
		int rows = store.getWhereFromType("appPackageName", null).length;

		first.pause().stop().destroy();
		// Clears the dialog record, so a null latest dialog proves that the second launch showed
		// none.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		Screens.settle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(rows, new MainStore(context).getWhereFromType("appPackageName", null).length);
	}

	@Test
	public void firstRunSkipsAnAppUninstalledDuringTheScan() {
		// The package is installed and then removed, so the scan meets an app that has
		// disappeared.
		TestApps.install(context.getPackageManager(), "com.example.gone", "Gone", 0, PackageInfo.INSTALL_LOCATION_AUTO, 100);
		shadowOf(context.getPackageManager()).removePackage("com.example.gone");
		install("com.example.notes", "Notes", 0, 1000);

		Robolectric.buildActivity(MainActivity.class).setup();
		Screens.settle();

		// The first-run dialog is closed rather than left open, and the remaining app is still
		// stored.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Notes", new MainStore(context).getAppInfoFromPackage("com.example.notes", "appName"));
	}

	/** Installs an app with a launcher entry and its sizes (code + 200 data + 30 cache). */
	private void install(String pkg, String label, int flags, long codeSize) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		info.applicationInfo.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
		// These sizes feed the stored device size.
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = codeSize;
		stats.dataSize = 200;
		stats.cacheSize = 30;
		PackageManager pm = context.getPackageManager();
		shadowOf(pm).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// A main activity with a launcher filter makes the package count as a launcher app in the
		// scan.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
		shadowOf(pm).addPackage(info, stats);
	}

	@Test
	public void rowsOpenTheToolsAndAToolsFinishClosesTheMainScreen() {
		MainActivity activity = startRegistered();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		Class<?>[] tools = {ManageBatteryMainActivity.class, ManageSystemMainActivity.class, RemoveAppMainActivity.class,
				ClearHistoryMainActivity.class, App2SdTabMainActivity.class, SoundVolumeMainActivity.class,
				BrightnessSettingMainActivity.class};
		Intent started = null;
		for (int i = 0; i < tools.length; i++) {
			// Row i must start tools[i] for a result, in list order.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			started = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(tools[i].getName(), started.getComponent().getClassName());
		}

		// A cancelled result leaves the main screen open.
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		// Only RESULT_OK carrying AppFinishKey set to AppFINISH closes it.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("AppFinishKey", "AppFINISH"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensPortalAndFeedbackAndQuits() {
		MainActivity activity = startRegistered();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Four items: quit (0), portal (1), feedback (2) and options (3).
		assertEquals(4, menu.size());

		shadowOf(activity).clickMenuItem(1);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(activity.getString(R.string.menu_protal_url), portal.getDataString());

		shadowOf(activity).clickMenuItem(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.menu_feed_message), shadowOf(dialog).getMessage().toString());
		// The feedback dialog must be confirmed before the mail intent is started.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The recipient is the feedback address from resources, and the subject carries the app
		// name.
		assertEquals(activity.getString(R.string.menu_feed_add), mail.getData().getSchemeSpecificPart());
		assertEquals("[Optimization Box]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(activity).clickMenuItem(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsItemOpensTheOptionScreen() {
		MainActivity activity = startRegistered();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.menu_tapjoy), menu.findItem(3).getTitle().toString());

		shadowOf(activity).clickMenuItem(3);
		// The options item opens the option screen and closes the main one.
		assertEquals(OptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
