/*
 * Drives the process manager screen over a fake device from SystemDevice: three installed apps,
 * one of them a system app, each with a running process. setUp starts the activity and waits for
 * the list, which arrives from another thread, so every test begins with rows on screen. Tests
 * then read rows through the adapter, tick them, press the screen's buttons and long-press items.
 * They check the kill set held in ProcessAdapter's static fields, the packages the Processes
 * shadow recorded as killed, the toast and the protect table.
 */
package com.calrevel.optimizationbox.managesystem;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.adapter.ProcessAdapter;
import com.calrevel.optimizationbox.managesystem.utils.ImportantProcessUtil;
import com.calrevel.optimizationbox.managesystem.utils.MakeDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class ProcessManagerActivityTest {

	// The test JVM's own pid, given to the Game process so that its CPU and memory figures can
	// come from a real /proc entry where the host has one.
	private static final int JVM_PID = (int) ProcessHandle.current().pid();

	private ProcessManagerActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Static flags and the kill record outlive a test, so they are cleared before any app or
		// process is set.
		SystemDevice.reset();
		SystemDevice.app("com.example.game", "Game", 0, false);
		SystemDevice.app("com.example.mail", "Mail", 0, false);
		// Phone is a system app; with show_system_process off it never appears, which leaves two
		// rows.
		SystemDevice.app("com.example.phone", "Phone", 0, true);
		// Only Game gets a real pid; Mail and Phone take pids no host has, so /proc has nothing
		// for them.
		SystemDevice.processes(new Object[] { "com.example.game", IMPORTANCE_BACKGROUND, JVM_PID },
				new Object[] { "com.example.mail", IMPORTANCE_FOREGROUND },
				new Object[] { "com.example.phone", IMPORTANCE_BACKGROUND });
		activity = Robolectric.setupActivity(ProcessManagerActivity.class);
		list = (ListView) activity.findViewById(R.id.listinfo);
		// Without this wait the adapter may still be null when a test begins.
		SystemDevice.waitFor(() -> list.getAdapter() != null);
	}

	// Builds a fresh row view for the position with no recycled view, so it shows the adapter's
	// current data rather than what the screen last laid out.
	private String rowText(int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	// Calls the long-click listener directly, then picks an entry of the dialog it opened; the
	// tests use entry 0 for app details, 1 to protect or unprotect and 2 to kill.
	private void longPress(int position, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void listsTheRunningAppsAndKillsTheCheckedOnes() {
		// system apps stay hidden while the setting is off
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Game", rowText(0, R.id.applicationname));
		assertEquals("Mail", rowText(1, R.id.applicationname));
		String info = rowText(0, R.id.processinfo);
		assertTrue(info, info.startsWith("CPU: ") && info.endsWith("MB"));
		// Where /proc exposes this JVM's status, Game's memory is that of a live process and
		// cannot read 0.00MB.
		if (new File("/proc/" + JVM_PID + "/status").exists()) {
			assertFalse(info, info.endsWith(" 0.00MB"));
		}
		assertTrue(ProcessAdapter.killset.isEmpty());

		View row = list.getAdapter().getView(0, null, list);
		// Clicking a row ticks its box and adds its package to the kill set.
		list.performItemClick(row, 0, 0);
		assertTrue(((CheckBox) row.findViewById(R.id.check)).isChecked());
		assertEquals(Collections.singleton("com.example.game"), ProcessAdapter.killset);

		// Select all adds Mail too; Phone stays out because it is not listed.
		activity.findViewById(R.id.selectall).performClick();
		assertEquals(new HashSet<String>(Arrays.asList("com.example.game", "com.example.mail")),
				ProcessAdapter.killset);
		// The one-key button kills everything in the kill set and then empties it; availMem is
		// never set here, and the toast shows 2 processes and 0.00MB.
		activity.findViewById(R.id.onekey).performClick();
		assertEquals(new HashSet<String>(Arrays.asList("com.example.game", "com.example.mail")),
				new HashSet<String>(SystemDevice.Processes.killed));
		assertEquals(String.format(activity.getString(R.string.manage_system_sum_kill), "2", "0.00MB"),
				ShadowToast.getTextOfLatestToast());
		assertTrue(ProcessAdapter.killset.isEmpty());

		// Once the process list shrinks to Mail alone, refresh reloads the rows from the device.
		SystemDevice.processes(new Object[] { "com.example.mail", IMPORTANCE_FOREGROUND });
		activity.findViewById(R.id.refersh).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Mail", rowText(0, R.id.applicationname));
	}

	@Test
	public void resumingAgainBeforeTheListLoadsLeavesNoDialogUp() throws Exception {
		// Two resumes in a row each show a loading dialog; the first must be closed too, not only
		// the latest.
		activity.onPause();
		activity.onResume();
		Dialog first = ShadowDialog.getLatestDialog();
		activity.onPause();
		activity.onResume();
		// Waits until the newest dialog is gone, which happens once the list has loaded.
		SystemDevice.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(first.isShowing());
	}

	@Test
	public void longPressShowsDetailsProtectsUnprotectsAndKills() {
		// the settings app shows app details under its own class name
		ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppInfo");
		// With checkActivities on, starting an activity that nothing resolves would fail, so the
		// details screen is registered with a filter matching its action, default category and
		// package scheme.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
		IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("package");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, filter);
		shadowOf(activity.getApplication()).checkActivities(true);
		longPress(0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.game", details.getDataString());

		// Entry 1 stores Game in table_pretect and marks its bean protected.
		longPress(0, 1);
		assertEquals(Arrays.asList("com.example.game"), SystemDevice.rows("select protect from table_pretect"));
		assertTrue(ProcessAdapter.processlist.get(0).getProtect());
		// reloaded with Game (a background process) preselected, but protected: its box shows empty
		View row = list.getAdapter().getView(0, null, list);
		// A protected row has a background on its protect view and an unticked box.
		assertNotNull(row.findViewById(R.id.protect).getBackground());
		assertFalse(((CheckBox) row.findViewById(R.id.check)).isChecked());
		// Select all skips the protected Game, so only Mail is queued.
		activity.findViewById(R.id.selectall).performClick();
		assertEquals(Collections.singleton("com.example.mail"), ProcessAdapter.killset);

		// For a protected app the second dialog entry reads as the unprotect label, and choosing
		// it deletes the row from table_pretect.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(activity.getString(R.string.manage_system_consoleprotect),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(SystemDevice.rows("select protect from table_pretect").isEmpty());

		// Entry 2 kills just the pressed app, and the toast counts 1.
		longPress(0, 2);
		assertEquals(Arrays.asList("com.example.game"), SystemDevice.Processes.killed);
		assertEquals(String.format(activity.getString(R.string.manage_system_sum_kill), "1", "0.00MB"),
				ShadowToast.getTextOfLatestToast());
	}
}
