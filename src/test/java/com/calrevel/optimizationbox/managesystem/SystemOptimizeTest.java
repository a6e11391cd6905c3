/*
 * Covers the system optimize screen and the progress screen it opens. drawnTexts renders the
 * screen's custom view onto an off-screen canvas whose drawText only records strings, so the
 * figures can be compared as text. Storage comes from ShadowStatFs, free memory from
 * SystemDevice.availMem, and total memory from the host's /proc/meminfo through CpuMemoryUtil. The
 * optimize tests start OptimizeProgressActivity and wait for its cache line. They then check the
 * Processes shadow's kill list, the cleaned sizes in table_cleandata and the caches zeroed by the
 * PackageSizes shadow.
 */
package com.calrevel.optimizationbox.managesystem;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.utils.CpuMemoryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowStatFs;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class SystemOptimizeTest {

	private final Context context = SystemDevice.context();
	// Two decimals, the form the asserted percentages and megabytes take.
	private final DecimalFormat decimal = new DecimalFormat("0.00");

	@Before
	public void setUp() {
		SystemDevice.reset();
	}

	/** The texts SystemOptimizeView draws. */
	private List<String> drawnTexts(SystemOptimizeActivity activity) {
		final List<String> texts = new ArrayList<String>();
		// The 480 by 800 bitmap only backs the canvas; drawText is overridden, so no text is
		// painted, only collected.
		activity.findViewById(R.id.view).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void viewShowsCpuSdRamAndRomOfTheDevice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SD card: 1000 blocks with 250 free means 750 of 1000 are used, the 75.00% asserted after
		// the first 0.00%.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
		// Data partition: 2048 blocks of 4 KiB make 8 MB in all, and 512 free blocks make 2 MB,
		// the ROM figures.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 512, 512);
		// 512L << 20 is 512 MiB, shown as 512.00MB of free RAM.
		SystemDevice.availMem(512L << 20);
		SystemDevice.app("com.example.game", "Game", 0, false);
		SystemDevice.processes(new Object[] { "com.example.game", IMPORTANCE_BACKGROUND });

		final SystemOptimizeActivity activity = Robolectric.setupActivity(SystemOptimizeActivity.class);
		String used = context.getString(R.string.manage_system_hasused);
		String total = context.getString(R.string.manage_system_total);
		final String free = context.getString(R.string.manage_system_avail);
		assertEquals(Arrays.asList("CPU:", "SD:", used + decimal.format(0) + "%",
				used + decimal.format(75) + "%", "RAM:", "ROM:",
				total + decimal.format(CpuMemoryUtil.getTotalMemoryKb() / 1024f) + "MB",
				free + decimal.format(512) + "MB", total + decimal.format(8) + "MB",
				free + decimal.format(2) + "MB"), drawnTexts(activity));

		// every draw reloads the figures three seconds later
		SystemDevice.availMem(256L << 20);
		// Each round moves the main looper three seconds on, so a refresh posted by a draw runs
		// and the next draw shows 256.00MB.
		SystemDevice.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return drawnTexts(activity).contains(free + decimal.format(256) + "MB");
		});
	}

	@Test
	public void anExtraDrawStartsNoSecondRefresh() throws Exception {
		SystemOptimizeActivity activity = Robolectric.setupActivity(SystemOptimizeActivity.class);
		// Reads the main queue's length to count the refresh messages the view posts.
		ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
		shadowOf(Looper.getMainLooper()).idle();
		int before = queue.internalGetSize();
		drawnTexts(activity);
		// The first draw adds one pending message; a second draw while it waits must add none,
		// which is checked after a short pause.
		SystemDevice.waitFor(() -> queue.internalGetSize() > before);
		drawnTexts(activity);
		Thread.sleep(200);
		assertEquals(before + 1, queue.internalGetSize());
	}

	@Test
	public void lowMemoryIsNotifiedUntilTheSystemManagerOpens() {
		// With no free memory the screen posts a low memory notification under the ic_launcher id.
		SystemDevice.availMem(0);
		Robolectric.setupActivity(SystemOptimizeActivity.class);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(R.drawable.ic_launcher);
		if (CpuMemoryUtil.getTotalMemoryKb() == 0) {
			// without /proc/meminfo the total is unknown and nothing counts as low
			assertNull(notification);
			return;
		}
		assertEquals(context.getString(R.string.manage_system_low_memory),
				shadowOf(notification).getContentText());
		// Opening the system manager main screen cancels that notification.
		Robolectric.setupActivity(ManageSystemMainActivity.class);
		assertNull(shadowOf(manager).getNotification(R.drawable.ic_launcher));
	}

	@Test
	public void optimizeKillsTheSelectedProcessesCleansCachesAndSavesOneRecord() throws Exception {
		// Caches are Game 1000 and Mail 2000 bytes, 3000 in all; Notes is protected, Music runs as
		// a service and Mail in the foreground.
		SystemDevice.app("com.example.game", "Game", 1000, false);
		SystemDevice.app("com.example.mail", "Mail", 2000, false);
		SystemDevice.app("com.example.notes", "Notes", 0, false);
		SystemDevice.app("com.example.music", "Music", 0, false);
		SystemDevice.processes(new Object[] { "com.example.game", IMPORTANCE_BACKGROUND },
				new Object[] { "com.example.notes", IMPORTANCE_BACKGROUND },
				new Object[] { "com.example.mail", IMPORTANCE_FOREGROUND },
				new Object[] { "com.example.music", IMPORTANCE_SERVICE });
		SystemDevice.sql("insert into table_pretect (protect) values (?)", "com.example.notes");

		SystemOptimizeActivity screen = Robolectric.setupActivity(SystemOptimizeActivity.class);
		// The optimize button starts the progress screen, and its intent is replayed here to build
		// that screen.
		screen.findViewById(R.id.btn_optimize).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(OptimizeProgressActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<OptimizeProgressActivity> controller = Robolectric.buildActivity(
				OptimizeProgressActivity.class, intent).setup();
		final OptimizeProgressActivity progress = controller.get();
		final String cleaned = String.format(context.getString(R.string.manage_system_totalclearcache),
				Formatter.formatFileSize(context, 3000));
		// Waits for the cache line, filled from another thread, to read 3000 bytes as
		// Formatter.formatFileSize prints it.
		SystemDevice.waitFor(() -> cleaned.equals(
				((TextView) progress.findViewById(R.id.showcache)).getText().toString()));

		// Only Game, the unprotected background process, is killed; the foreground, service and
		// protected ones stay.
		assertEquals(Arrays.asList("com.example.game"), SystemDevice.Processes.killed);
		assertEquals(String.format(context.getString(R.string.manage_system_sum_kill), "1", "0.00MB"),
				((TextView) progress.findViewById(R.id.showprocess)).getText().toString());
		// One record holds the 3000 total, and freeStorageAndNotify has left Mail's cache at 0.
		assertEquals(Arrays.asList("3000"), SystemDevice.rows("select cleansize from table_cleandata"));
		assertEquals(0, SystemDevice.stats().get("com.example.mail").cacheSize);
		controller.pause().stop().destroy();
	}

	@Test
	public void optimizeScreenBackFromTheBackgroundRunsItsPassAgain() throws Exception {
		SystemDevice.app("com.example.mail", "Mail", 2000, false);
		// With this static flag set and no intent, the screen still runs a cleaning pass, which
		// records Mail's 2000 bytes.
		SystemOptimizeActivity.isOptimization = true;
		ActivityController<OptimizeProgressActivity> controller = Robolectric
				.buildActivity(OptimizeProgressActivity.class).setup();
		final OptimizeProgressActivity progress = controller.get();
		final String total = progress.getString(R.string.manage_system_totalclearcache);
		SystemDevice.waitFor(() -> String.format(total, Formatter.formatFileSize(progress, 2000))
				.equals(((TextView) progress.findViewById(R.id.showcache)).getText().toString()));
		// new cache, then the screen comes back from the background: a second pass
		SystemDevice.stats().get("com.example.mail").cacheSize = 500;
		controller.pause().stop().restart().resume();
		SystemDevice.waitFor(() -> String.format(total, Formatter.formatFileSize(progress, 500))
				.equals(((TextView) progress.findViewById(R.id.showcache)).getText().toString()));
		// Each pass saves its own row, in order: 2000, then 500.
		assertEquals(Arrays.asList("2000", "500"), SystemDevice.rows("select cleansize from table_cleandata"));
		controller.pause().stop().destroy();
	}
}
