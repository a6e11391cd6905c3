/*
 * Runs the app removal screen over three installed apps, this app among them, with fixed data and
 * SD card sizes. Worker threads fill the list, so start and awaitNewList keep idling the main
 * looper until the adapter object changes. They then lay the screen out so the rows exist as child
 * views. rows reads those children, and remove presses Remove and collects the uninstall intents
 * it starts. The tests cover the list, ticking and removing, sorting by size, select all, a reload
 * on return and the menu.
 */
package com.calrevel.optimizationbox.removeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;
import com.calrevel.optimizationbox.TestApps;
import com.calrevel.optimizationbox.database.MainStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class RemoveAppMainActivityTest {

	private PackageManager pm;
	private ActivityController<RemoveAppMainActivity> controller;
	private RemoveAppMainActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestApps.resetDatabase();
		pm = RuntimeEnvironment.getApplication().getPackageManager();
		// This app's own launcher entry is listed too; it gets a size like any other.
		install(RuntimeEnvironment.getApplication().getPackageName(), "Optimization Box", 0, 512000);
		install("com.example.beta", "Beta", 0, 2048);
		// FLAG_EXTERNAL_STORAGE is what makes Alpha's location read SD card.
		install("com.example.alpha", "Alpha", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 3145728);
		// Data partition 1 GiB with 256 MiB free; SD card 8 GiB with 2.5 GiB free (4 KiB blocks).
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 655360, 655360);
	}

	private void install(String pkg, String label, int flags, long size) {
		TestApps.install(pm, pkg, label, flags, PackageInfo.INSTALL_LOCATION_UNSPECIFIED, size);
	}

	/** Waits for the worker threads to hand a new list to the main thread, running its messages. */
	private void awaitNewList(ListAdapter before) throws InterruptedException {
		// Polls for up to 15 seconds; nothing is thrown on timeout, so the following assertions
		// fail instead.
		long end = System.currentTimeMillis() + 15000;
		while (list.getAdapter() == before && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The list has no child views until it is laid out.
		ScreenSteps.layOut(activity);
	}

	private void start() throws InterruptedException {
		controller = Robolectric.buildActivity(RemoveAppMainActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.appListView);
		awaitNewList(null);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Each row as "name location size", and whether its box is ticked. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Only laid-out children are read, so this reflects what is on screen rather than the
		// adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(text(row, R.id.appName) + " " + text(row, R.id.appLocation) + " " + text(row, R.id.appSize)
					+ (((CheckBox) row.findViewById(R.id.appCheck)).isChecked() ? " x" : ""));
		}
		return rows;
	}

	/** Presses Remove and lists the packages of the uninstall screens it starts. */
	private List<String> remove() {
		activity.findViewById(R.id.removeApp).performClick();
		List<String> packages = new ArrayList<String>();
		Intent intent;
		// Robolectric hands back the most recently started activity first, so inserting at 0
		// restores the order of starts.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			assertEquals(Intent.ACTION_DELETE, intent.getAction());
			packages.add(0, intent.getData().getSchemeSpecificPart());
		}
		return packages;
	}

	@Test
	public void listsInstalledAppsWithSizesAndStorage() throws Exception {
		start();
		assertEquals("3", text(activity.getWindow().getDecorView(), R.id.installAppCount));
		// Rows are ordered by name, and sizes turn bytes into KB or MB with one decimal.
		assertEquals(Arrays.asList("Alpha SD card 3.0MB", "Beta Device 2.0KB", "Optimization Box Device 500.0KB"), rows());
		assertEquals(pm.getApplicationIcon("com.example.alpha"), ((ImageView) list.getChildAt(0).findViewById(R.id.appIcon)).getDrawable());
		View root = activity.getWindow().getDecorView();
		// Data: 262144 blocks of 4 KiB are 1.00GB, and 65536 free are 256.00MB; SD: 2097152 blocks
		// are 8.00GB, and 655360 free are 2.50GB.
		assertEquals("1.00GB 256.00MB 8.00GB 2.50GB", text(root, R.id.deviceExteranlMemoryTotal) + " " + text(root, R.id.deviceExteranlMemory)
				+ " " + text(root, R.id.sdCardExteranlMemoryTotal) + " " + text(root, R.id.sdCardExteranlMemory));
		ProgressBar device = (ProgressBar) activity.findViewById(R.id.deviceProgressBar);
		ProgressBar sdCard = (ProgressBar) activity.findViewById(R.id.sdCardProgressBar);
		// The device bar counts MB, 1024 in all with 768 used; the SD bar counts hundredths of a
		// GB, 800 in all with 550 used (8.00 minus 2.50).
		assertEquals("1024 768 800 550", device.getMax() + " " + device.getProgress() + " " + sdCard.getMax() + " " + sdCard.getProgress());
	}

	@Test
	public void tickedRowsAreRemovedAndSortBySizeReorders() throws Exception {
		start();
		// Ticks Alpha and this app; remove then starts one ACTION_DELETE for each, in list order.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(2);
		ScreenSteps.layOut(activity);
		assertEquals(Arrays.asList("Alpha SD card 3.0MB x", "Beta Device 2.0KB", "Optimization Box Device 500.0KB x"), rows());
		assertEquals(Arrays.asList("com.example.alpha", RuntimeEnvironment.getApplication().getPackageName()), remove());

		ListAdapter before = list.getAdapter();
		// Menu item 1 sorts by size and reloads, so the adapter is replaced.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		awaitNewList(before);
		// by the size on the device, largest first: an app on the SD card counts 0 there
		assertEquals(Arrays.asList("Optimization Box Device 500.0KB", "Beta Device 2.0KB", "Alpha SD card 3.0MB"), rows());
	}

	@Test
	public void selectAllFollowsTheInstalledAppsNotTheStoredOnes() throws Exception {
		// A stored app that is no longer installed sorts first by name.
		new MainStore(RuntimeEnvironment.getApplication()).add("com.example.gone", "Aardvark", "1.0", "0", "2012-1-1", "onDevice");
		// Select all ticks only the three installed rows, and remove starts uninstalls just for
		// them.
		start();
		activity.findViewById(R.id.allSelectCheck).performClick();
		ScreenSteps.layOut(activity);
		assertEquals(Arrays.asList("Alpha SD card 3.0MB x", "Beta Device 2.0KB x", "Optimization Box Device 500.0KB x"), rows());
		assertEquals(Arrays.asList("com.example.alpha", "com.example.beta", RuntimeEnvironment.getApplication().getPackageName()), remove());

		// A second click clears every tick, and Remove then starts nothing.
		activity.findViewById(R.id.allSelectCheck).performClick();
		ScreenSteps.layOut(activity);
		assertEquals(Arrays.asList("Alpha SD card 3.0MB", "Beta Device 2.0KB", "Optimization Box Device 500.0KB"), rows());
		assertTrue(remove().isEmpty());
	}

	@Test
	public void aReloadOnReturnLeavesTheShownRowsAloneUntilItsListIsSet() throws Exception {
		start();
		ListAdapter before = list.getAdapter();
		// Beta is taken out of both the package list and the launcher entries before the screen
		// pauses and resumes.
		shadowOf(pm).removePackage("com.example.beta");
		shadowOf(pm).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.beta");
		controller.pause().resume();
		awaitNewList(before);
		// The old adapter still holds three rows; the screen shows the reloaded two only once the
		// new list is set.
		assertEquals(3, before.getCount());
		assertEquals(Arrays.asList("Alpha SD card 3.0MB", "Optimization Box Device 500.0KB"), rows());
	}

	@Test
	public void menuMoreAppsFeedbackAndQuit() throws Exception {
		start();
		// Delegates to the shared menu check with this screen's values.
		ScreenSteps.checkMoreAppsFeedbackQuit(activity, 3, 4, 0);
	}
}
