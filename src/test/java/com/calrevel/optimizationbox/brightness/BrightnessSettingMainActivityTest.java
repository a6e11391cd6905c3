/*
 * Checks the brightness screen through the system settings it writes. start seeds
 * screen_brightness and screen_brightness_mode and launches the activity, and the buttons and the
 * slider change the values. state joins the stored values, the window's brightness, the percentage
 * text and the slider into one string for each assertion. Mode 1 is automatic and 0 is manual.
 */
package com.calrevel.optimizationbox.brightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrightnessSettingMainActivityTest {

	private ContentResolver resolver;
	private BrightnessSettingMainActivity activity;

	private void start(int brightness, int mode) {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.System.putInt(resolver, "screen_brightness", brightness);
		Settings.System.putInt(resolver, "screen_brightness_mode", mode);
		activity = Robolectric.buildActivity(BrightnessSettingMainActivity.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Brightness, mode, window brightness (0-255), text and slider as one line. */
	private String state() {
		// A window brightness of -1, meaning no override, prints as -255; for example, starting in
		// auto mode at 130 reads 130 1 -255 Auto 50.
		return Settings.System.getInt(resolver, "screen_brightness", -1) + " "
				+ Settings.System.getInt(resolver, "screen_brightness_mode", -1) + " "
				+ Math.round(activity.getWindow().getAttributes().screenBrightness * 255) + " "
				+ ((TextView) activity.findViewById(R.id.nowBrightness)).getText() + " "
				+ ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress();
	}

	@Test
	public void sliderStepsAndPresetsSetManualBrightness() {
		start(130, 1);
		assertEquals("130 1 -255 Auto 50", state());
		click(R.id.brightnessPlus);
		// Any step switches to manual mode; the percentages map to stored values such as 0% to 4,
		// 25% to 67, 51% to 133 and 100% to 255.
		assertEquals("133 0 133 51% 51", state());
		click(R.id.brightnessMinus);
		assertEquals("130 0 130 50% 50", state());
		click(R.id.set0);
		assertEquals("4 0 4 0% 0", state());
		click(R.id.set25);
		assertEquals("67 0 67 25% 25", state());
		click(R.id.set75);
		assertEquals("193 0 193 75% 75", state());
		click(R.id.set100);
		assertEquals("255 0 255 100% 100", state());

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		// Dragging is imitated by the start and stop tracking callbacks around setProgress, so the
		// release applies 40%, stored as 105.
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(40);
		listener.onStopTrackingTouch(seekBar);
		assertEquals("105 0 105 40% 40", state());
	}

	@Test
	public void autoThenOkStoresTheLastManualValue() {
		start(67, 0);
		assertEquals("67 0 -255 25% 25", state());
		click(R.id.set75);
		click(R.id.setAuto);
		// Auto stores 130 with mode 1 even after 75% was picked.
		assertEquals("130 1 130 Auto 50", state());
		click(R.id.settingOk);
		// OK keeps the last manual value, 193 from 75%, in the pref file.
		assertEquals(193, activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("BRIGHTNESS_PREF_KEY", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelAndBackRestoreTheStartingState() {
		start(67, 0);
		click(R.id.set100);
		click(R.id.settingCancel);
		// Cancel puts back the starting 67 in manual mode, though the window, text and slider
		// still show 100%.
		assertEquals("67 0 67 100% 100", state());
		assertTrue(activity.isFinishing());

		start(200, 1);
		click(R.id.set0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A start in auto mode is restored as auto at 130, not at the starting 200.
		assertEquals("130 1 130 Auto 50", state());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuQuitRestoresAndMoreAppsAndFeedbackOpen() {
		start(67, 0);
		click(R.id.set50);
		ScreenSteps.checkMoreAppsFeedbackQuit(activity, 1, 2, 0);
		// After 50% was picked, quitting through the menu restores the starting value 67.
		assertEquals(67, Settings.System.getInt(resolver, "screen_brightness", -1));
	}
}
