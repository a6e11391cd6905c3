/*
 * A Robolectric test entry point used as a runner. It sets up the device state, starts the launch
 * activity and optionally one more, and waits while a dialog is showing. It then prints the
 * visible texts and list rows of the screen and any showing dialog, and lays the window out at
 * display size to draw it into a PNG. start, print and texts are the helpers these steps go
 * through in that order.
 */
package com.calrevel.optimizationbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrevel.optimizationbox.managesystem.SystemDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not part of the test run): starts the app under Robolectric the way the home
 * screen does, prints what the screen shows and writes a PNG of it under target/.
 *   mvn -q test -Dtest=Launcher [-Dactivity=.OptionActivity]
 * The optional activity (a class name, or one starting with "." in the app's package) is started
 * by explicit intent from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemDevice.PackageSizes.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The device: a battery at 80 %, charging, a manual screen brightness of 102 of 255, and
		// package sizes answered from another thread than the one that waits for them.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// A brightness of 102 on the 0 to 255 scale is 40 %.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		// The broadcast is sticky, so screens that register for battery changes receive this
		// intent at once; level over scale gives the 80 %.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100)
				.putExtra("status", 2).putExtra("health", 2).putExtra("plugged", 1).putExtra("voltage", 4100)
				.putExtra("temperature", 300));
		// The launch intent resolves the app's main activity, as the home screen would.
		Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		String name = System.getProperty("activity", "");
		if (!name.isEmpty()) {
			// Example: "-Dactivity=.OptionActivity" becomes the app's package name followed by
			// ".OptionActivity"; a name without the leading dot is used as given.
			activity.startActivity(new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name));
			// Robolectric only records the started intent, so start has to build the activity from
			// it.
			activity = start(shadowOf(activity).getNextStartedActivity());
		}

		// When the screen has no pageTitle view, the activity's title is printed instead.
		TextView title = (TextView) activity.getWindow().getDecorView().findViewById(R.id.pageTitle);
		System.out.println("Title: " + (title != null ? title.getText() : activity.getTitle()));
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
		}

		View decor = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The decor view is measured and laid out explicitly at full display size, so every view
		// has a size before it is drawn.
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		// The file is named after the activity's class, so each screen gets its own PNG and a
		// second run overwrites the first.
		File png = new File("target", activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getPath());
	}

	/** Creates the activity the intent names and lets its background work (up to 5 s) finish. */
	private Activity start(Intent intent) throws Exception {
		// asSubclass throws if the named class is not an Activity, which stops the run early.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// This allows at most 50 rounds of 100 ms, about 5 s; the loop ends as soon as no dialog
		// is showing, and a showing dialog counts as background work still running.
		for (int i = 0; i < 50; i++) {
			// idle runs everything posted to the main thread, including results that background
			// threads have posted there.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				break;
			}
			Thread.sleep(100);
		}
		return activity;
	}

	/** Prints each text, and each row of a list as its texts joined by " | ". */
	private void print(View view) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				// Each row is built fresh from the adapter with no view to reuse, so rows that are
				// off screen are printed too.
				texts(adapter.getView(i, null, list), row);
				System.out.println("  row " + i + ": " + row);
			}
		} else if (view instanceof TextView) {
			// The page title is skipped here because it was printed separately, and newlines
			// become " / " so each text stays on one line.
			if (((TextView) view).getText().length() > 0 && view.getId() != R.id.pageTitle) {
				System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void texts(View view, StringBuilder row) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The separator goes only between texts, so a row with a single text has none.
			row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
