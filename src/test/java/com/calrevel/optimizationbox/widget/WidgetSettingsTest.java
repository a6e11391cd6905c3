/*
 * Drives the 1x1 and 4x1 configure activities as a user would, then checks what they store and
 * draw. open builds a screen from the configure intent of WidgetTestBase. tick clicks rows of its
 * list, and boxes reads the rows' check boxes. pickColour and choose answer whichever dialog the
 * last click opened. customizeSettings swaps the list for the appearance rows, and widgetSettings
 * swaps the function rows back. After OK or cancel, each test checks the result code, the
 * WidgetStore row and the widget drawn on the host.
 */
package com.calrevel.optimizationbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;
import com.calrevel.optimizationbox.database.WidgetStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The configure screens the home screen opens when a widget is placed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest extends WidgetTestBase {

	private Activity open(Class<? extends Activity> screen, int id) {
		return Robolectric.buildActivity(screen, configure(screen, id)).setup().get();
	}

	private static void tick(Activity a, int... rows) {
		ListView list = (ListView) a.findViewById(R.id.widgetList);
		// Clicks go in the order given. A click the screen refuses, such as one over the widget's
		// limit, leaves that row unticked.
		for (int row : rows) list.performItemClick(null, row, row);
	}

	/** Lays the screen out and shows each row's box: x ticked, - empty. */
	private static String boxes(Activity a) {
		// The list builds its row views only once laid out. Before that, getChildCount is 0 and
		// the string would come back empty.
		ScreenSteps.layOut(a);
		ListView list = (ListView) a.findViewById(R.id.widgetList);
		String boxes = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			// A child index matches the list position only while the first row sits at the top.
			// Eleven characters come back, one per function row.
			boxes += ((CheckBox) list.getChildAt(i).findViewById(R.id.widgetCheck)).isChecked() ? "x" : "-";
		}
		return boxes;
	}

	/** Sets the colour dialog's R, G, B (and A) bars and presses OK; returns the preview colour. */
	private static int pickColour(int... argb) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		int[] bars = { R.id.colorPickerSeekBarR, R.id.colorPickerSeekBarG, R.id.colorPickerSeekBarB, R.id.colorPickerSeekBarA };
		// Values go to R, G, B, then A, in that order. Bars left out keep their value, so
		// pickColour(255, 0, 0) leaves alpha at 255 and previews rgb(255, 0, 0).
		for (int i = 0; i < argb.length; i++) {
			SeekBar bar = (SeekBar) d.findViewById(bars[i]);
			assertEquals(255, bar.getMax());
			bar.setProgress(argb[i]);
		}
		// The preview is read before OK, which dismisses the dialog.
		int preview = ((ColorDrawable) d.findViewById(R.id.colorPickerViewer).getBackground()).getColor();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper, so the screen has taken the colour
		// before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return preview;
	}

	private static void choose(int item) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Picks the entry at that position of the latest dialog's list, then lets the main looper
		// run the choice.
		d.getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void configure1x1_storesOneFunctionAndDrawsTheWidget() {
		int id = place(WidgetProvider1x1.class, 11);
		Activity a = open(WidgetSettings1x1Activity.class, id);
		assertEquals("-----------", boxes(a));
		// The 1x1 widget takes one function. The tick on row 2 is refused, so the count stays 1/1
		// and only row 1 shows ticked.
		tick(a, 1, 2);
		assertEquals("1/1", ((TextView) a.findViewById(R.id.widgetSettingCount)).getText().toString());
		assertEquals("-x---------", boxes(a));
		assertFalse(((ListView) a.findViewById(R.id.widgetList)).isItemChecked(2));
		a.findViewById(R.id.widgetPositive).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// There is one flag per function, each followed by a comma. Only index 1 is TRUE, and
		// index 1 is wifi, the icon drawn below.
		assertEquals("FALSE,TRUE,FALSE,FALSE,FALSE,FALSE,FALSE,FALSE,FALSE,FALSE,FALSE,",
				new WidgetStore(app).getWhereFromWidgetId(id, "iconList"));
		ImageView icon = (ImageView) host.getViewFor(id).findViewById(R.id.widgetIcon1);
		assertEquals(R.drawable.widget_wifi, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void okWithNothingChosenOrCancel_leaveTheWidgetUnconfigured() {
		int id = place(WidgetProvider1x1.class, 12);
		Activity a = open(WidgetSettings1x1Activity.class, id);
		// OK with no function ticked shows the error toast, stores no row and leaves the result
		// canceled.
		a.findViewById(R.id.widgetPositive).performClick();
		assertEquals(app.getString(R.string.widget_settings_err), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(new WidgetStore(app).getWhereFromWidgetId(id, "iconList"));

		// The same id is opened in the 4x1 screen. Cancel hands back the id with a canceled result
		// even though row 1 was ticked, and it still stores nothing.
		a = open(WidgetSettings4x1Activity.class, id);
		tick(a, 1);
		a.findViewById(R.id.widgetNegative).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(a.isFinishing());
		assertNull(new WidgetStore(app).getWhereFromWidgetId(id, "iconList"));
	}

	@Test
	public void configure4x1_eightFunctionsWithBorderColoursAndMarkers() {
		int id = place(WidgetProvider4x1.class, 13);
		Activity a = open(WidgetSettings4x1Activity.class, id);
		ScreenSteps.layOut(a);
		// Nine rows are clicked, but the 4x1 widget takes eight. Row 8 is refused, leaving 8/8
		// with boxes 0 to 7 ticked.
		tick(a, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals("8/8", ((TextView) a.findViewById(R.id.widgetSettingCount)).getText().toString());
		assertEquals("xxxxxxxx---", boxes(a));
		assertFalse(((ListView) a.findViewById(R.id.widgetList)).isItemChecked(8));

		a.findViewById(R.id.customizeSettings).performClick();
		assertEquals(4, ((ListView) a.findViewById(R.id.widgetList)).getAdapter().getCount());
		// After rows 0 and 1, the latest dialog is a colour picker. The colour picked there is
		// stored as the icon colour, alpha first: 255,255,0,0.
		tick(a, 0, 1);
		assertEquals(Color.rgb(255, 0, 0), pickColour(255, 0, 0));
		tick(a, 2);
		choose(1);
		tick(a, 3);
		// All four bars are set: alpha 128 on blue, stored for the background as 128,0,0,255.
		assertEquals(Color.argb(128, 0, 0, 255), pickColour(0, 0, 255, 128));
		a.findViewById(R.id.widgetPositive).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		WidgetStore store = new WidgetStore(app);
		assertEquals("TRUE,TRUE,TRUE,TRUE,TRUE,TRUE,TRUE,TRUE,FALSE,FALSE,FALSE,", store.getWhereFromWidgetId(id, "iconList"));
		assertEquals("255,255,0,0", store.getWhereFromWidgetId(id, "iconColor"));
		assertEquals("128,0,0,255", store.getWhereFromWidgetId(id, "backgroundColor"));
		assertEquals("lineSQUARE", store.getWhereFromWidgetId(id, "lineType"));
		assertEquals("TRUE", store.getWhereFromWidgetId(id, "border"));
		View w = host.getViewFor(id);
		ImageView last = (ImageView) w.findViewById(R.id.widgetIcon8);
		// Slot 8 holds function 7, the eighth one ticked, drawn with the brightness icon in the
		// picked red.
		assertEquals(R.drawable.widget_brightness_normal, shadowOf(last.getDrawable()).getCreatedFromResId());
		assertEquals(Color.rgb(255, 0, 0), ((PorterDuffColorFilter) last.getColorFilter()).getColor());
		assertEquals(125, ((ImageView) w.findViewById(R.id.widgetBorder7)).getImageAlpha());
		assertEquals(Color.argb(128, 0, 0, 255), ((ColorDrawable) w.findViewById(R.id.layout).getBackground()).getColor());
	}

	@Test
	public void iconType_offeredOnlyWhenBought() {
		int id = place(WidgetProvider1x1.class, 14);
		Activity a = open(WidgetSettings1x1Activity.class, id);
		a.findViewById(R.id.customizeSettings).performClick();
		// Without the purchase flag, the 1x1 appearance list has three rows.
		assertEquals(3, ((ListView) a.findViewById(R.id.widgetList)).getAdapter().getCount());
		a.findViewById(R.id.widgetNegative).performClick();

		// This flag in pref_inapp adds a fourth row, which row 3 below uses to open the icon type
		// dialog.
		app.getSharedPreferences("pref_inapp", 0).edit().putBoolean("PREF_KEY_WIDGET_ICON_1", true).commit();
		a = open(WidgetSettings1x1Activity.class, id);
		a.findViewById(R.id.customizeSettings).performClick();
		assertEquals(4, ((ListView) a.findViewById(R.id.widgetList)).getAdapter().getCount());
		tick(a, 3);
		// Item 1 of the icon type dialog stores typeHANDWRITTEN.
		choose(1);
		a.findViewById(R.id.widgetSettings).performClick();
		// Back on the function list, row 2 is gps, drawn with its handwritten icon once OK stores
		// the widget.
		tick(a, 2);
		a.findViewById(R.id.widgetPositive).performClick();

		assertEquals("typeHANDWRITTEN", new WidgetStore(app).getIconTypeFromWidgetId(id));
		ImageView icon = (ImageView) host.getViewFor(id).findViewById(R.id.widgetIcon1);
		assertEquals(R.drawable.widget_gps_handwritten, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
