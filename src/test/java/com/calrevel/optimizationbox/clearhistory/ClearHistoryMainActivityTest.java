/*
 * Tests the history-clearing screen against three fake content providers for the call log, the SMS
 * store and a search-suggestion store, each keeping (_id, type) rows in an in-memory SQLite table.
 * Rows are ticked by clicking list items or the select-all box. confirmClear presses the clear
 * button, accepts the dialog and waits for the completion toast. The tests then read each
 * provider's remaining types. The list's last three rows start settings screens instead of
 * deleting.
 */
package com.calrevel.optimizationbox.clearhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearHistoryMainActivityTest {

	/** A call log, SMS store or search-suggestion store: rows of (_id, type) in SQLite. */
	public static class HistoryProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path makes SQLiteDatabase.create open an in-memory database, so rows vanish
			// with the provider.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, type INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("t", projection, selection, args, null, null, order);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("t", selection, args);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the new row id, or -1 if the insert failed, to the given uri.
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("t", null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Inserts one row per value and lets SQLite assign _id.
		 */
		void add(int... types) {
			for (int type : types) {
				ContentValues values = new ContentValues();
				values.put("type", type);
				db.insert("t", null, values);
			}
		}

		/**
		 * Reads straight from the table sorted by type, so duplicates stay visible and assertions
		 * can compare whole lists.
		 */
		List<Integer> types() {
			List<Integer> types = new ArrayList<Integer>();
			Cursor c = db.query("t", new String[] {"type"}, null, null, null, null, "type");
			while (c.moveToNext()) {
				types.add(c.getInt(0));
			}
			c.close();
			return types;
		}
	}

	private HistoryProvider calls;
	private HistoryProvider sms;
	private HistoryProvider gmail;
	private ClearHistoryMainActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		// 1 GiB data partition with 256 MiB free, in 4 KiB blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
		calls = Robolectric.setupContentProvider(HistoryProvider.class, CallLog.AUTHORITY);
		// The call log holds types 1, 2, 3 and 3, and the SMS store 1, 1, 2, 3 and 5, so a delete
		// by type leaves a known remainder.
		calls.add(1, 2, 3, 3);
		sms = Robolectric.setupContentProvider(HistoryProvider.class, "sms");
		sms.add(1, 1, 2, 3, 5);
		gmail = Robolectric.setupContentProvider(HistoryProvider.class, "com.google.android.gmail.SuggestionProvider");
		gmail.add(0);
		activity = Robolectric.buildActivity(ClearHistoryMainActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.appHistoryList);
		// Laying out the activity creates the list's child rows that tests read with getChildAt.
		ScreenSteps.layOut(activity);
	}

	/** Confirms the clear and waits for the worker thread's completion toast. */
	private String confirmClear() throws InterruptedException {
		activity.findViewById(R.id.historyClear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message lists the chosen kinds, one per line, and is returned for the test to check.
		String message = shadowOf(dialog).getMessage().toString();
		// The toast count is taken before confirming, so the loop below waits for a new toast
		// rather than an earlier one.
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls every 20 ms, laying out the activity each time, until the toast count changes or
		// 15 seconds pass.
		for (long end = System.currentTimeMillis() + 15000; ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ScreenSteps.layOut(activity);
		}
		assertEquals(activity.getString(R.string.clear_history_delete_comp_message), ShadowToast.getTextOfLatestToast());
		return message;
	}

	@Test
	public void showsTwelveRowsAndTheDataPartition() {
		assertEquals(12, list.getCount());
		assertEquals("Browser history", ((TextView) list.getChildAt(0).findViewById(R.id.historyName)).getText());
		assertEquals("Quick search history", ((TextView) list.getChildAt(11).findViewById(R.id.historyName)).getText());
		// The 1 GiB total reads as 1024.00MB here, and 256 MiB available as 256.00MB.
		assertEquals("1024.00MB", ((TextView) activity.findViewById(R.id.exteranlMemoryTotal)).getText());
		assertEquals("256.00MB", ((TextView) activity.findViewById(R.id.exteranlMemory)).getText());
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
		// The bar counts in MiB: max 1024, and progress 768 for the used part.
		assertEquals(1024, bar.getMax());
		assertEquals(768, bar.getProgress());
	}

	@Test
	public void largeDataPartitionShowsItsUsedPart() {
		// 16 GiB with 3 GiB free, in 4 KiB blocks
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 786432, 786432);
		ProgressBar bar = (ProgressBar) Robolectric.buildActivity(ClearHistoryMainActivity.class).setup().get().findViewById(R.id.progressBar);
		// At 16 GiB the bar counts in GiB instead: max 16, with 13 used.
		assertEquals(16, bar.getMax());
		assertEquals(13, bar.getProgress());
	}

	@Test
	public void clearDeletesJustTheTickedKinds() throws Exception {
		activity.findViewById(R.id.historyClear).performClick();
		// With nothing ticked, clearing shows an error toast and no dialog.
		assertEquals(activity.getString(R.string.clear_history_delete_message_err), ShadowToast.getTextOfLatestToast());

		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(5);
		ScreenSteps.layOut(activity);
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.historyCheck)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(5).findViewById(R.id.historyCheck)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.historyCheck)).isChecked());
		// Rows 1 and 5 are missed calls and received SMS.
		assertEquals("Missed calls\nReceived SMS\n", confirmClear());
		// Missed calls are type 3 in the call log and received SMS type 1, so only those rows go;
		// the suggestion store is untouched.
		assertEquals(Arrays.asList(1, 2), calls.types());
		assertEquals(Arrays.asList(2, 3, 5), sms.types());
		assertEquals(1, gmail.types().size());
	}

	@Test
	public void selectAllDeletesEveryKind() throws Exception {
		// The select-all box ticks the nine deletable rows, 0 to 8.
		activity.findViewById(R.id.allSelectCheck).performClick();
		ScreenSteps.layOut(activity);
		assertTrue(list.isItemChecked(8));
		// The message has nine lines, one per kind, and every provider ends empty.
		assertEquals(9, confirmClear().split("\n").length);
		assertTrue(calls.types().isEmpty());
		assertTrue(sms.types().isEmpty());
		assertTrue(gmail.types().isEmpty());
	}

	@Test
	public void lastRowsOpenTheStoreYouTubeAndSearchSettings() {
		// Three clicks start four activities, so one of these rows starts two.
		shadowOf(list).performItemClick(9);
		shadowOf(list).performItemClick(10);
		shadowOf(list).performItemClick(11);
		List<String> started = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
			started.add(intent.getComponent().getClassName());
		}
		// latest first
		assertEquals(Arrays.asList("com.google.android.googlequicksearchbox.preferences.SearchSettingsActivityChooser",
				"com.google.android.youtube.app.froyo.phone.SettingsActivity",
				"com.google.android.finsky.activities.SettingsActivity",
				"com.android.vending.AssetBrowserActivity"), started);
	}

	@Test
	public void menuDetailMoreAppsFeedbackAndQuit() {
		// Menu item 1 opens the detail dialog, recognised by its title.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(activity.getString(R.string.clear_history_detail_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ScreenSteps.checkMoreAppsFeedbackQuit(activity, 3, 4, 0);
	}
}
