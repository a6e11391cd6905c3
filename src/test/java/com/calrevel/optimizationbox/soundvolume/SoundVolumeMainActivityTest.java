/*
 * Tests the sound volume screen, whose list has one row per stream in STREAMS order, using a
 * shadow audio manager that also keeps vibrate settings. setUp sets each stream's volume and turns
 * notification vibrate on; start builds the activity and lays it out so rows can read the list's
 * child views. Slider moves, mode icons and vibrate buttons change the audio manager and save
 * values in one-key preference files named after their key. broadcast replays the system's change
 * intents so the rows redraw.
 */
package com.calrevel.optimizationbox.soundvolume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;
import com.calrevel.optimizationbox.managebattery.ManageBatteryTest;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManageBatteryTest.ShadowVibrateAudioManager.class)
public class SoundVolumeMainActivityTest {

	/**
	 * Row order of the list, and the order in which volumes takes its levels.
	 */
	private static final int[] STREAMS = {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
			AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_ALARM, AudioManager.STREAM_SYSTEM};

	private Application app;
	private AudioManager am;
	private ActivityController<SoundVolumeMainActivity> controller;
	private SoundVolumeMainActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Ring 5, notification 4, media 9, voice call 3, alarm 6 and system 2; the rows show these
		// against each stream's maximum, such as 9/15 for media.
		volumes(5, 4, 9, 3, 6, 2);
		am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
	}

	/**
	 * levels must have one entry per stream, in STREAMS order.
	 */
	private void volumes(int... levels) {
		for (int i = 0; i < STREAMS.length; i++) {
			am.setStreamVolume(STREAMS[i], levels[i], 0);
		}
	}

	private void start() {
		controller = Robolectric.buildActivity(SoundVolumeMainActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.soundList);
		// Layout makes the ListView create its child rows, which rows and slide read.
		ScreenSteps.layOut(activity);
	}

	/** What the system sends after a volume or ringer mode change. */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Lays the screen out again so the rows show what the broadcast changed.
		ScreenSteps.layOut(activity);
	}

	/** Each row as "name level", with "v" when its vibrate button shows and "-" when the row is disabled. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.soundName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.soundLevel)).getText()
					+ (row.findViewById(R.id.soundVib).getVisibility() == View.VISIBLE ? " v" : "")
					+ (row.findViewById(R.id.soundIcon).isEnabled() ? "" : " -"));
		}
		return rows;
	}

	private void slide(int row, int level) {
		// Wraps setProgress in the start and stop touch calls, as a user drag would, before the
		// volume broadcast.
		SeekBar seekBar = (SeekBar) list.getChildAt(row).findViewById(R.id.soundSeekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(level);
		listener.onStopTrackingTouch(seekBar);
		broadcast("android.media.VOLUME_CHANGED_ACTION");
	}

	private int saved(String key) {
		// Each value sits in its own preferences file named like its key; -1 means nothing was
		// saved.
		return app.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, -1);
	}

	private void save(String key, int value) {
		app.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	private String mode() {
		// Ringer mode, the stored SOUND_PREF_KEY name, then the media, voice call and alarm
		// volumes, space separated.
		return am.getRingerMode() + " " + app.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("SOUND_PREF_KEY", "") + " "
				+ am.getStreamVolume(AudioManager.STREAM_MUSIC) + " " + am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) + " "
				+ am.getStreamVolume(AudioManager.STREAM_ALARM);
	}

	@Test
	public void rowsShowEachStreamAndSlidersSetIt() {
		start();
		assertEquals(Arrays.asList("Ringtone 5/7 v", "Notifications 4/7 v", "Media 9/15", "Voice call 3/5", "Alarm 6/7",
				"System 2/7"), rows());
		// Media goes to 12 and is saved as mediaNormal, voice call goes to 1 and is saved as
		// callNormal, and system reaches its maximum of 7.
		slide(2, 12);
		slide(3, 1);
		slide(5, 7);
		assertEquals(12, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(12, saved("mediaNormal"));
		assertEquals(1, saved("callNormal"));
		assertEquals(Arrays.asList("Ringtone 5/7 v", "Notifications 4/7 v", "Media 12/15", "Voice call 1/5", "Alarm 6/7",
				"System 7/7"), rows());
	}

	@Test
	public void modeIconsSwitchTheRingerAndRestoreThatModesVolumes() {
		// Volumes saved per ringer mode, which the mode icons restore.
		save("mediaSilent", 1);
		save("callSilent", 2);
		save("alarmSlient", 3);
		save("mediaNormal", 11);
		save("callNormal", 4);
		save("alarmNormal", 5);
		save("svr", AudioManager.VIBRATE_SETTING_ON);
		start();
		activity.findViewById(R.id.soundSilent).performClick();
		// Silent applies the saved silent volumes 1, 2 and 3, and the ringer vibrate setting
		// stored under svr.
		assertEquals(AudioManager.RINGER_MODE_SILENT + " mediaSilent 1 2 3", mode());
		assertEquals(AudioManager.VIBRATE_SETTING_ON, am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));

		activity.findViewById(R.id.soundVibrate).performClick();
		// Vibrate records mediaVibrate as the mode name and leaves the volumes at the silent
		// values.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE + " mediaVibrate 1 2 3", mode());
		ScreenSteps.layOut(activity);
		// In vibrate mode the ringtone row is disabled.
		assertEquals("Ringtone 5/7 v -", rows().get(0));

		activity.findViewById(R.id.soundNormal).performClick();
		// Normal restores the saved 11, 4 and 5.
		assertEquals(AudioManager.RINGER_MODE_NORMAL + " mediaNormal 11 4 5", mode());
		ScreenSteps.layOut(activity);
		assertEquals("Media 11/15", rows().get(2));
	}

	@Test
	public void vibrateButtonsFlipAndStoreTheirSetting() {
		start();
		// Row 0's button turns ringer vibrate on and saves 1 under nvr. Row 1's button turns
		// notification vibrate off, from on in setUp, and saves 0 under nvn.
		list.getChildAt(0).findViewById(R.id.soundVib).performClick();
		assertEquals(AudioManager.VIBRATE_SETTING_ON, am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
		assertEquals(1, saved("nvr"));
		list.getChildAt(1).findViewById(R.id.soundVib).performClick();
		assertEquals(AudioManager.VIBRATE_SETTING_OFF, am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
		assertEquals(0, saved("nvn"));
	}

	@Test
	public void ringerModeBroadcastRefreshesTheRows() {
		start();
		assertTrue(list.getChildAt(0).findViewById(R.id.soundIcon).isEnabled());
		am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Only after this broadcast does the ringtone row show as disabled.
		broadcast("android.media.RINGER_MODE_CHANGED");
		assertFalse(list.getChildAt(0).findViewById(R.id.soundIcon).isEnabled());
	}

	@Test
	public void menuMoreAppsFeedbackAndQuit() {
		start();
		ScreenSteps.checkMoreAppsFeedbackQuit(activity, 1, 2, 0);
		// Destroys the activity after the menu checks.
		controller.destroy();
	}
}
