/*
 * Checks, under Robolectric, what the 1x1 and 4x1 providers draw and how they answer the system's
 * update, delete and state-change broadcasts. Each test stores a widget's settings through
 * placeConfigured of WidgetTestBase, which also runs the provider's update, and then reads the
 * drawn views back from the ShadowAppWidgetManager host. The base class clears the database and
 * the widgets' static fields before each test, so the tests can run in any order.
 */
package com.calrevel.optimizationbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.WidgetStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the providers draw, and the redraws and deletions the system asks of them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDrawTest extends WidgetTestBase {

	@Test
	public void draw4x1_iconsTintMarkersBordersAndOnOffFromDeviceState() throws Exception {
		// Wifi and airplane mode are off and the other device states are on, so the expected
		// alphas below are 100 exactly at slots 0 and 3. The sound preference picks the silent
		// icon.
		wifi.setWifiEnabled(false);
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
		BluetoothAdapter.getDefaultAdapter().enable();
		Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("BATTERY_PREF_KEY", true)
				.putString("SOUND_PREF_KEY", "mediaSilent").commit();

		// Colours are A,R,G,B strings, so the icons get opaque rgb(0,128,0) and the background
		// gets argb(200,0,0,255). Functions 1 to 8 fill the eight slots in the order the icons
		// array lists them.
		int id = placeConfigured(WidgetProvider4x1.class, 21, "255,0,128,0", "200,0,0,255", "lineTRIANGLE", "TRUE", 1, 2, 3, 4, 5, 6, 7, 8);
		View w = host.getViewFor(id);
		int[] icons = { R.drawable.widget_wifi, R.drawable.widget_gps, R.drawable.widget_bluetooth, R.drawable.widget_airplane_mode,
				R.drawable.widget_screen_rotation, R.drawable.widget_battery, R.drawable.widget_brightness_normal, R.drawable.widget_sound_silent };
		int[] alphas = { 100, 255, 255, 100, 255, 255, 255, 255 };
		for (int i = 0; i < 8; i++) {
			ImageView icon = (ImageView) w.findViewById(Const.WIDGET_4_1_LAYOUT_ICON[i]);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(alphas[i], icon.getImageAlpha());
			assertEquals(Color.rgb(0, 128, 0), ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
			// Each slot's marker dims with its icon, so the marker of a function that is off also
			// has alpha 100.
			ImageView marker = (ImageView) w.findViewById(Const.WIDGET_4_1_LAYOUT_LINE[i]);
			assertEquals(alphas[i], marker.getImageAlpha());
			assertEquals(30, ((BitmapDrawable) marker.getDrawable()).getBitmap().getWidth());
			// Only seven border ids are checked, one fewer than the slots. With border TRUE, each
			// border is drawn at alpha 125.
			if (i < 7) assertEquals(125, ((ImageView) w.findViewById(Const.WIDGET_4_1_LAYOUT_BORDER[i])).getImageAlpha());
		}
		assertEquals(Color.argb(200, 0, 0, 255), ((ColorDrawable) w.findViewById(R.id.layout).getBackground()).getColor());
	}

	@Test
	public void deletingAWidget_removesItsRow() throws Exception {
		// Both providers reuse id 22. The first pass deletes its row, so the second pass starts
		// with no row for that id.
		for (Class<? extends AppWidgetProvider> provider : new Class[] { WidgetProvider1x1.class, WidgetProvider4x1.class }) {
			int id = placeConfigured(provider, 22, 0);
			assertNotNull(new WidgetStore(app).getWhereFromWidgetId(id, "iconList"));
			provider.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
			assertNull(new WidgetStore(app).getWhereFromWidgetId(id, "iconList"));
		}
	}

	@Test
	public void receiver_redrawsEveryWidgetWhenAStateChanges() throws Exception {
		// Wifi and location start off. Bluetooth and airplane mode are off as Robolectric starts
		// them, which the asserts below confirm for all four slots.
		wifi.setWifiEnabled(false);
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		int small = placeConfigured(WidgetProvider1x1.class, 23, 1);
		int wide = placeConfigured(WidgetProvider4x1.class, 24, 1, 2, 3, 4);
		// alpha looks up the first 4x1 icon id, which the 1x1 layout also carries for its only
		// icon.
		assertEquals(100, alpha(small, 0));
		for (int slot = 0; slot < 4; slot++) assertEquals(100, alpha(wide, slot));

		Runnable[] changes = { () -> wifi.setWifiEnabled(true),
				() -> Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps"),
				() -> BluetoothAdapter.getDefaultAdapter().enable(),
				() -> Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1) };
		String[] actions = { WifiManager.WIFI_STATE_CHANGED_ACTION, LocationManager.PROVIDERS_CHANGED_ACTION,
				BluetoothAdapter.ACTION_STATE_CHANGED, Intent.ACTION_AIRPLANE_MODE_CHANGED };
		for (int slot = 0; slot < 4; slot++) {
			changes[slot].run();
			// Changing the state alone draws nothing: the slot stays at 100 until the matching
			// broadcast arrives.
			assertEquals(100, alpha(wide, slot));
			app.sendBroadcast(new Intent(actions[slot]));
			// Runs the receiver queued on the main looper. Without this step, the redraw would not
			// have happened yet.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(255, alpha(wide, slot));
		}
		// The wifi broadcast of the first pass redrew the 1x1 widget too, so every placed widget
		// is updated, not only the wide one.
		assertEquals(255, alpha(small, 0));
	}
}
