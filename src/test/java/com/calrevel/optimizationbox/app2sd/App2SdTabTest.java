/*
 * Drives the app-to-SD screen under Robolectric. The setup installs five launcher apps, lets
 * FirstDataRegist store them in MainStore and waits for the rows. Each test then opens tabs of
 * App2SdTabMainActivity and checks the grid cells, counts, storage figures and the menu's effects.
 * One App2SdTabMainActivity per test hosts the tabs, and menu clicks go to it while assertions
 * read the tab activity started last. Sizes come from stored rows, so tests that add apps write
 * them to MainStore and measure them with GetAppSize before reloading.
 */
package com.calrevel.optimizationbox.app2sd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;
import com.calrevel.optimizationbox.TestApps;
import com.calrevel.optimizationbox.applicationinfo.FirstDataRegist;
import com.calrevel.optimizationbox.applicationinfo.GetAppSize;
import com.calrevel.optimizationbox.database.MainStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTabHost;


@RunWith(RobolectricTestRunner.class)
public class App2SdTabTest {
	// App2SdTabMainActivity's menu ids
	private static final int MENU_QUIT = 0, SELECT_MOVE = 3, RELOAD = 4, SORT_SIZE = 5, SORT_NAME = 6;

	/**
	 * A plain activity used only as a Context for the package manager, the store, the preferences,
	 * FirstDataRegist and GetAppSize.
	 */
	private Activity host;
	private PackageManager pm;
	/**
	 * Null until openTab first runs; the indicator test assigns it directly instead.
	 */
	private App2SdTabMainActivity tabs;

	@Before
	public void registerApps() throws Exception {
		// Dropping the helper left by an earlier test makes the store open anew for this test.
		TestApps.resetDatabase();
		// The card counts as mounted unless a test changes this state, so the SD tab and the
		// storage figures have a card to read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host = Robolectric.setupActivity(Activity.class);
		pm = host.getPackageManager();
		// only the test's apps are launcher apps
		pm.setComponentEnabledSetting(new ComponentName(host, "com.calrevel.optimizationbox.MainActivity"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// The five apps fall into the three tabs as the first test asserts: Notes and Maps on
		// device, Game on the card through FLAG_EXTERNAL_STORAGE, and Clock (a system app) with
		// Radio (internal-only) in the device-only tab.
		install("com.example.notes", "Notes", 0, PackageInfo.INSTALL_LOCATION_AUTO, 2 * 1024 * 1024);
		install("com.example.maps", "Maps", 0, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 50 * 1024);
		install("com.example.game", "Game", ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_AUTO, 8 * 1024);
		install("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM, PackageInfo.INSTALL_LOCATION_AUTO, 4 * 1024);
		install("com.example.radio", "Radio", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 1024);
		new FirstDataRegist().atNewData(host);
		MainStore store = new MainStore(host);
		// Polls for up to ten seconds until all five names are stored, so tests do not read a
		// partly filled store; on timeout the loop ends even with fewer rows.
		long end = System.currentTimeMillis() + 10000;
		while (store.getWhereFromType("appName", null).length < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// the sizes GetAppSize measured
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void install(String pkg, String label, int flags, int location, long size) {
		TestApps.install(pm, pkg, label, flags, location, size);
	}

	/**
	 * Selects a tab and starts its content as the tab host's LocalActivityManager would
	 * (Robolectric's TabHost does not start it).
	 */
	private Activity openTab(int index) throws Exception {
		// The main activity is built once per test, so later calls switch tabs on the same host
		// and menu clicks keep reaching it.
		if (tabs == null) {
			tabs = Robolectric.setupActivity(App2SdTabMainActivity.class);
		}
		TabHost tabHost = tabs.getTabHost();
		tabHost.setCurrentTab(index);
		// Reads the Intent the current tab spec was given as content, which names the tab's
		// activity class.
		Intent content = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content);
		// The parent is set before setup runs the lifecycle, so the tab activity can reach the tab
		// host as an embedded tab would.
		shadowOf(tab.get()).setParent(tabs);
		return tab.setup().get();
	}

	/**
	 * Builds every cell through the adapter with no recycled view, so all items are read, even
	 * those not laid out; field is the id of a TextView inside a cell, such as R.id.appName.
	 */
	private static String[] cells(Activity tab, int field) {
		GridView grid = (GridView) tab.findViewById(R.id.gridView);
		String[] texts = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(field)).getText().toString();
		}
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each call removes one started intent from the application's queue and returns null once the
	 * queue is empty; tests use that null to show no extra activity started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void eachTabShowsTheInstalledAppsOfItsType() throws Exception {
		// With 4 KiB blocks, 262144 blocks is 1 GiB with 131072 available, i.e. 512 MiB; the
		// card's 524288 blocks make 2 GiB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 0, 131072);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 0, 524288);

		Activity onDevice = openTab(0);
		// Cells are in name order, Maps before Notes; 50 * 1024 bytes shows as 50.0KB and 2 * 1024
		// * 1024 as 2.0MB.
		assertArrayEquals(new String[] {"Maps", "Notes"}, cells(onDevice, R.id.appName));
		assertArrayEquals(new String[] {"50.0KB", "2.0MB"}, cells(onDevice, R.id.appSize));
		assertEquals("Move to SD card", text(onDevice, R.id.appTypeView));
		assertEquals("2", text(onDevice, R.id.appTypeNumberView));
		// The empty-tab message stays blank while the tab has apps.
		assertEquals("", text(onDevice, R.id.notApplication));
		// the memory of the storage the tab's apps are on: the device
		assertEquals("1.00GB", text(onDevice, R.id.exteranlMemoryTotal));
		assertEquals("512.00MB", text(onDevice, R.id.exteranlMemory));
		GridView grid = (GridView) onDevice.findViewById(R.id.gridView);
		// Child 1 is the Notes cell, whose icon must equal the drawable TestApps registered for
		// that package.
		ImageView icon = (ImageView) grid.getChildAt(1).findViewById(R.id.appIcon);
		assertEquals(pm.getApplicationIcon("com.example.notes"), icon.getDrawable());

		Activity onSdcard = openTab(1);
		assertArrayEquals(new String[] {"Game"}, cells(onSdcard, R.id.appName));
		assertArrayEquals(new String[] {"8.0KB"}, cells(onSdcard, R.id.appSize));
		assertEquals("Move to device", text(onSdcard, R.id.appTypeView));
		assertEquals("1", text(onSdcard, R.id.appTypeNumberView));
		// The card tab reports the card's 2 GiB total rather than the device's.
		assertEquals("2.00GB", text(onSdcard, R.id.exteranlMemoryTotal));

		// a system app and an app that asks to stay internal
		Activity deviceOnly = openTab(2);
		// Clock comes before Radio, with 4 KiB and 1 KiB shown as 4.0KB and 1.0KB.
		assertArrayEquals(new String[] {"Clock", "Radio"}, cells(deviceOnly, R.id.appName));
		assertArrayEquals(new String[] {"4.0KB", "1.0KB"}, cells(deviceOnly, R.id.appSize));
		assertEquals("Cannot be moved", text(deviceOnly, R.id.appTypeView));
	}

	@Test
	public void memoryBarsShowTheUsedPartOfLargeStorage() throws Exception {
		// a 16 GiB device with 3 GiB free, a 2 GiB card with 512 MiB free, in 4 KiB blocks
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 0, 786432);
		// Used space is 13 of 16 GiB on the device; the card's 1.5 GiB used of 2 GiB reads as 150
		// of 200, a finer scale than the device bar.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 0, 131072);
		assertEquals("13/16", bar(openTab(0)));
		assertEquals("150/200", bar(openTab(1)));
		// 1.5 GiB free is counted in the total's unit too
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 0, 393216);
		// 16 minus 1.5 leaves 14.5 GiB used, which the bar shows as 15.
		assertEquals("15/16", bar(openTab(0)));
	}

	/**
	 * Joins progress and maximum into one string so a single assertion checks both.
	 */
	private static String bar(Activity tab) {
		ProgressBar bar = (ProgressBar) tab.findViewById(R.id.progressBar);
		return bar.getProgress() + "/" + bar.getMax();
	}

	@Test
	public void emptyTabShowsItsMessageAndNoCardIsTold() throws Exception {
		// an uninstalled app keeps its stored row but is no longer shown
		shadowOf(pm).removePackage("com.example.game");
		// The Game row is still stored, yet the SD tab shows no cells, a zero count and its empty
		// message.
		Activity onSdcard = openTab(1);
		assertEquals(0, cells(onSdcard, R.id.appName).length);
		assertEquals("0", text(onSdcard, R.id.appTypeNumberView));
		assertEquals("No apps are on the SD card.", text(onSdcard, R.id.notApplication));

		// With the card removed, the device tab shows the no-card message while the device-only
		// tab keeps a blank one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity onDevice = openTab(0);
		assertEquals("No SD card found.", text(onDevice, R.id.notApplication));
		assertEquals("", text(openTab(2), R.id.notApplication));
	}

	@Test
	public void selectMoveOpensTheDetailsOfEachCheckedApp() throws Exception {
		openTab(0);
		// Menu clicks go to the tab host, which acts on the tab opened just before.
		shadowOf(tabs).clickMenuItem(SELECT_MOVE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Select the apps to move", ((TextView) dialog.findViewById(R.id.menueTitle)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.selectListview);
		// The dialog lists only the two movable device apps, with Notes second as in the grid.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Notes", ((MultiSelectData) list.getAdapter().getItem(1)).getAppName());
		// The dialog is laid out before the click so list rows exist, and again after so the
		// CheckBoxes reflect the new checked state.
		ScreenSteps.layOut(dialog.getWindow().getDecorView());
		list.performItemClick(null, 1, 1);
		ScreenSteps.layOut(dialog.getWindow().getDecorView());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.appCheck)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.appCheck)).isChecked());
		// Confirming starts the settings details screen once for each checked app, here Notes
		// alone, then closes the dialog.
		dialog.findViewById(R.id.menuePositive).performClick();
		Intent details = nextStarted();
		assertEquals("package:com.example.notes", details.getDataString());
		assertEquals("com.android.settings/.applications.InstalledAppDetails", details.getComponent().flattenToShortString());
		assertNull(nextStarted());
		assertFalse(dialog.isShowing());

		// A second round checks Maps but cancels, which must start nothing and still close the
		// dialog.
		shadowOf(tabs).clickMenuItem(SELECT_MOVE);
		dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.selectListview)).performItemClick(null, 0, 0);
		dialog.findViewById(R.id.menueNegative).performClick();
		assertNull(nextStarted());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void reloadReadsTheStoreAgain() throws Exception {
		Activity onDevice = openTab(0);
		// an app registered after the tab opened, whose size is not measured yet
		install("com.example.books", "Books", 0, PackageInfo.INSTALL_LOCATION_AUTO, 3 * 1024);
		// Books is stored without a measured size, so reload shows it first by name with a
		// placeholder size and the count rises to 3.
		new MainStore(host).add("com.example.books", "Books", "1.0", "1", "2024-1-5", "onDevice");
		shadowOf(tabs).clickMenuItem(RELOAD);
		assertArrayEquals(new String[] {"Books", "Maps", "Notes"}, cells(onDevice, R.id.appName));
		assertEquals("Calculating...", cells(onDevice, R.id.appSize)[0]);
		assertEquals("3", text(onDevice, R.id.appTypeNumberView));

		// Measuring with NewInsert records the size for Books; idling the main looper lets it
		// reach the store before the next RELOAD reads it.
		new GetAppSize(host).invokeGetPkgSize(0, "com.example.books", pm, "onDevice", "NewInsert");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(tabs).clickMenuItem(RELOAD);
		assertEquals("3.0KB", cells(onDevice, R.id.appSize)[0]);

		// an app over 2 GiB
		install("com.example.films", "Films", 0, PackageInfo.INSTALL_LOCATION_AUTO, 3L << 30);
		new MainStore(host).add("com.example.films", "Films", "1.0", "1", "2024-1-5", "onDevice");
		new GetAppSize(host).invokeGetPkgSize(0, "com.example.films", pm, "onDevice", "NewInsert");
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(tabs).clickMenuItem(RELOAD);
		assertEquals("3072.0MB", cells(onDevice, R.id.appSize)[1]);
	}

	@Test
	public void sortBySizeAndByName() throws Exception {
		Activity onDevice = openTab(0);
		// Size order is largest first: Notes at 2 MiB before Maps at 50 KiB.
		shadowOf(tabs).clickMenuItem(SORT_SIZE);
		assertArrayEquals(new String[] {"Notes", "Maps"}, cells(onDevice, R.id.appName));
		// the SD card tab sorts by the size on the card
		install("com.example.video", "Video", ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_AUTO, 0);
		MainStore store = new MainStore(host);
		store.add("com.example.video", "Video", "1.0", "1", "2024-1-5", "onSdCard");
		// Video's code size is 0 but its card column holds 9 KiB, so it beats Game's 8 KiB only
		// when the card column is used.
		store.addSize("com.example.video", 0, 9 * 1024);
		// Opening the tab without a sort gives name order.
		Activity onSdcard = openTab(1);
		assertArrayEquals(new String[] {"Game", "Video"}, cells(onSdcard, R.id.appName));
		shadowOf(tabs).clickMenuItem(SORT_SIZE);
		assertArrayEquals(new String[] {"Video", "Game"}, cells(onSdcard, R.id.appName));

		// SORT_NAME returns the same tab to name order.
		shadowOf(tabs).clickMenuItem(SORT_NAME);
		assertArrayEquals(new String[] {"Game", "Video"}, cells(onSdcard, R.id.appName));
	}

	@Test
	public void tapOpensTheAppsDetails() throws Exception {
		Activity onSdcard = openTab(1);
		GridView grid = (GridView) onSdcard.findViewById(R.id.gridView);
		// Tapping the first card cell opens the settings details screen for that cell's package.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent details = nextStarted();
		assertEquals("package:com.example.game", details.getDataString());
		assertEquals("com.android.settings/.applications.InstalledAppDetails", details.getComponent().flattenToShortString());
	}

	@Test
	public void indicatorsFollowTheTabAndQuitEndsTheApp() throws Exception {
		// Built directly here because only the host's indicators and menu are checked, not tab
		// content.
		tabs = Robolectric.setupActivity(App2SdTabMainActivity.class);
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		TextView[] titles = new TextView[3];
		String[] names = {"On device", "SD card", "Device only"};
		for (int i = 0; i < 3; i++) {
			// Each indicator is found by its tab tag, which is also the title text it must show.
			View indicator = shadowOf(host.getSpecByTag(names[i])).getIndicatorAsView();
			titles[i] = (TextView) indicator.findViewById(R.id.tab_item_text);
			assertEquals(names[i], titles[i].getText().toString());
		}
		// The selected tab's title is white and the others black; tab 0 is selected on start.
		assertColours(titles, Color.WHITE, Color.BLACK, Color.BLACK);
		RoboMenu menu = new RoboMenu(tabs);
		tabs.onCreateOptionsMenu(menu);
		// SELECT_MOVE's visibility follows the current tab, so onPrepareOptionsMenu is called
		// again after each switch.
		tabs.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(SELECT_MOVE).isVisible());

		// nothing to select-move on the device-only tab
		tabs.getTabHost().setCurrentTab(2);
		assertColours(titles, Color.BLACK, Color.BLACK, Color.WHITE);
		tabs.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(SELECT_MOVE).isVisible());
		tabs.getTabHost().setCurrentTab(1);
		assertColours(titles, Color.BLACK, Color.WHITE, Color.BLACK);

		// Quit finishes the host with RESULT_OK and an AppFinishKey extra of AppFINISH for the
		// caller.
		shadowOf(tabs).clickMenuItem(MENU_QUIT);
		assertEquals(Activity.RESULT_OK, shadowOf(tabs).getResultCode());
		assertEquals("AppFINISH", shadowOf(tabs).getResultIntent().getStringExtra("AppFinishKey"));
		assertTrue(tabs.isFinishing());
	}

	/**
	 * colours must hold at least one value per title, in tab order.
	 */
	private static void assertColours(TextView[] titles, int... colours) {
		for (int i = 0; i < titles.length; i++) {
			assertEquals(colours[i], titles[i].getCurrentTextColor());
		}
	}

	@Test
	public void paidVersionShowsNoAdBanner() throws Exception {
		// With PREF_KEY_REMOVE_AD set in pref_inapp before the tab starts, the tab has no
		// R.id.adlayout view, while its content still loads.
		host.getSharedPreferences("pref_inapp", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_REMOVE_AD", true).commit();
		ActivityController<App2SdTabOnDeviceAppActivity> tab =
				Robolectric.buildActivity(App2SdTabOnDeviceAppActivity.class).setup();
		assertNull(tab.get().findViewById(R.id.adlayout));
		assertEquals("2", text(tab.get(), R.id.appTypeNumberView));
		// Destroying the activity runs its teardown before the test ends.
		tab.destroy();
	}
}
