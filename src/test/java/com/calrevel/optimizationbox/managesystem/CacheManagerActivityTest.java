package com.calrevel.optimizationbox.managesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Tests of the cache screen and the clean history screen, using SystemDevice's shadows for package
 * sizes and processes. The cache screen scans on a background thread. Tests wait for its adapter
 * or texts through SystemDevice.waitFor, then check the list, the one-key clean, refresh and the
 * records in table_cleandata. The history tests insert rows directly and drive the activity
 * lifecycle to see them reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class CacheManagerActivityTest {

	@Before
	public void setUp() {
		SystemDevice.reset();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scanListsAppsWithCacheAndOneKeyCleansAndRecordsThem() throws Exception {
		SystemDevice.app("com.example.game", "Game", 1000, false);
		SystemDevice.app("com.example.mail", "Mail", 2000, false);
		// Notes has no cache, so the scan lists two apps holding 3000 bytes in all.
		SystemDevice.app("com.example.notes", "Notes", 0, false);
		final CacheManagerActivity activity = Robolectric.setupActivity(CacheManagerActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.cache_list);
		// The adapter is set only when the background scan finishes.
		SystemDevice.waitFor(() -> list.getAdapter() != null);

		assertEquals(String.format(activity.getString(R.string.manage_system_tv_havecache), 2,
				Formatter.formatFileSize(activity, 3000)), text(activity, R.id.have_cache));
		assertEquals(2, list.getAdapter().getCount());
		// Row order is not fixed, so the expected size is picked from the app name shown in the
		// row.
		View row = list.getAdapter().getView(1, null, list);
		String name = ((TextView) row.findViewById(R.id.app_name)).getText().toString();
		assertEquals(String.format(activity.getString(R.string.manage_system_cache_size),
				Formatter.formatFileSize(activity, name.equals("Mail") ? 2000 : 1000)),
				((TextView) row.findViewById(R.id.app_cache_size)).getText().toString());

		// A long press opens the system app details page, with the package name as the URI's
		// scheme-specific part.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("com.example." + name.toLowerCase(), details.getData().getSchemeSpecificPart());

		activity.findViewById(R.id.one_key).performClick();
		// once the cleaning thread has freed the caches, the list still counts what its adapter holds
		for (int i = 0; i < 300 && SystemDevice.stats().get("com.example.mail").cacheSize > 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(list.getAdapter().getCount(), list.getCount());
		final String cleaned = String.format(activity.getString(R.string.manage_system_totalclearcache),
				Formatter.formatFileSize(activity, 3000));
		// The final text reports the 3000 bytes freed; by then the adapter is empty and one 3000
		// record exists.
		SystemDevice.waitFor(() -> cleaned.equals(text(activity, R.id.no_cache)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, SystemDevice.stats().get("com.example.mail").cacheSize);
		assertEquals(Arrays.asList("3000"), SystemDevice.rows("select cleansize from table_cleandata"));

		activity.findViewById(R.id.clean_data).performClick();
		assertEquals(CleanDataActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshEmptiesTheListInStepWithItsAdapterAndShowsTheNewScan() throws Exception {
		SystemDevice.app("com.example.game", "Game", 1000, false);
		SystemDevice.app("com.example.mail", "Mail", 2000, false);
		final CacheManagerActivity activity = Robolectric.setupActivity(CacheManagerActivity.class);
		final ListView list = (ListView) activity.findViewById(R.id.cache_list);
		SystemDevice.waitFor(() -> list.getAdapter() != null);
		// Mail's cache drops to 0 before the refresh, so the new scan finds only Game with 1000.
		SystemDevice.stats().get("com.example.mail").cacheSize = 0;

		activity.findViewById(R.id.re_fresh).performClick();
		// Right after the click, the list count and the adapter count must already agree.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		final String found = String.format(activity.getString(R.string.manage_system_tv_havecache), 1,
				Formatter.formatFileSize(activity, 1000));
		SystemDevice.waitFor(() -> found.equals(text(activity, R.id.have_cache)));
		assertEquals(1, list.getCount());
	}

	@Test
	public void historyListsNewestFirstAndClearsAfterConfirm() {
		long older = 1300000000000L;
		// One hour after older; the newer record must be listed first.
		long newer = 1300003600000L;
		SystemDevice.sql("insert into table_cleandata (cleansize, cleandate) values (?, ?)", 1000, older);
		SystemDevice.sql("insert into table_cleandata (cleansize, cleandate) values (?, ?)", 2000, newer);
		ActivityController<CleanDataActivity> controller = Robolectric.buildActivity(CleanDataActivity.class).setup();
		CleanDataActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.lv_cleanData);

		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("yyyy/M/d H:mm").format(new Date(newer)),
				((TextView) first.findViewById(R.id.tv_cleandata)).getText().toString());
		assertEquals("1%" + activity.getString(R.string.manage_system_totalclean) + " "
				+ Formatter.formatFileSize(activity, 2000),
				((TextView) first.findViewById(R.id.tv_cleansize)).getText().toString());
		// a record added while the screen is in the background shows on return
		ScreenSteps.layOut(activity);
		// Added while the screen is laid out. Restarting the activity reloads the table, so three
		// rows show.
		SystemDevice.sql("insert into table_cleandata (cleansize, cleandate) values (?, ?)", 3000, newer);
		controller.pause().stop().restart().resume();
		ScreenSteps.layOut(activity);
		assertEquals(3, list.getChildCount());

		activity.findViewById(R.id.btn_cleanData).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.manage_system_suretoclean), shadowOf(dialog).getMessage());
		// Confirming clears the table, hides the list, disables the button and shows a toast; the
		// idle lets the confirm's work run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SystemDevice.rows("select * from table_cleandata").isEmpty());
		assertEquals(View.GONE, list.getVisibility());
		assertFalse(activity.findViewById(R.id.btn_cleanData).isEnabled());
		assertEquals(activity.getString(R.string.manage_system_datacleaned), ShadowToast.getTextOfLatestToast());
		// after the clear, a new record shows the list again
		SystemDevice.sql("insert into table_cleandata (cleansize, cleandate) values (?, ?)", 3000, newer);
		// Restarting after a new insert shows the list again.
		controller.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
