/*
 * Gives the widget tests a home screen and a fresh start. resetWidgetState runs before every test.
 * It fetches the application, the widget host shadow and the services, empties the database, and
 * sets the widget classes' static fields back to their start values by reflection. place binds an
 * id on the host. placeConfigured also writes the settings row and runs the provider's update.
 * alpha reads what that update drew.
 */
package com.calrevel.optimizationbox.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.TestApps;
import com.calrevel.optimizationbox.database.WidgetStore;
import com.calrevel.optimizationbox.widget.dialog.OnCreateBgColor;
import com.calrevel.optimizationbox.widget.dialog.OnCreateIconColor;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen for the widget tests: ShadowAppWidgetManager hosts the widgets. The widget
 * classes keep their state in static fields, which outlive a test: each test starts them afresh.
 */
public abstract class WidgetTestBase {
	protected Application app;
	protected ShadowAppWidgetManager host;
	protected ContentResolver cr;
	protected WifiManager wifi;

	@Before
	public void resetWidgetState() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host = shadowOf(AppWidgetManager.getInstance(app));
		cr = app.getContentResolver();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		TestApps.resetDatabase();
		// Fields are found by name. If one is renamed or removed, getDeclaredField throws and
		// every test fails in setup.
		setStatic(WidgetProvider1x1.class, "views", null);
		setStatic(WidgetProvider4x1.class, "views", null);
		for (Class<?> c : new Class<?>[] { WidgetSettings1x1Activity.class, WidgetSettings4x1Activity.class }) {
			setStatic(c, "mSetting", "");
			setStatic(c, "mViewCount", 0);
			// mChecked must be a reference type, because setting null on a primitive field throws.
			// The 0 and false above are unboxed into their fields.
			setStatic(c, "mChecked", null);
			setStatic(c, "isIconType", false);
		}
		WidgetView.setInitialize();
		OnCreateIconColor.setInitialize();
		OnCreateBgColor.setInitialize();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// A null receiver is allowed only for a static field. setAccessible lets private fields be
		// written.
		f.set(null, value);
	}

	/** Places a widget of the provider on the home screen, as the launcher does before configuring it. */
	protected int place(Class<?> provider, int id) {
		host.bindAppWidgetId(id, new ComponentName(app, provider));
		return id;
	}

	/**
	 * Stores a widget's settings as the configure screens do and lets the system update it. The
	 * functions are indexes of the settings list (0 shortcut ... 10 optimize).
	 */
	protected int placeConfigured(Class<? extends AppWidgetProvider> provider, int id, String iconColor,
			String background, String line, String border, int... functions) throws Exception {
		place(provider, id);
		// There are eleven flags, index 0 to 10, and a function outside that range throws
		// ArrayIndexOutOfBoundsException. Functions 1 and 2 give FALSE,TRUE,TRUE followed by eight
		// FALSE, each entry ending in a comma.
		boolean[] on = new boolean[11];
		for (int f : functions) on[f] = true;
		StringBuilder list = new StringBuilder();
		for (boolean b : on) list.append(b ? "TRUE," : "FALSE,");
		// The marker string goes in for both arguments after the background.
		new WidgetStore(app).add(id, list.toString(), iconColor, background, line, line, border);
		// The update intent names only this id and goes straight to a new provider instance, which
		// draws onto the host.
		provider.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		return id;
	}

	/** A widget of the functions with white icons, circle markers, no border, on black. */
	protected int placeConfigured(Class<? extends AppWidgetProvider> provider, int id, int... functions)
			throws Exception {
		// Colours are A,R,G,B: opaque white icons on opaque black.
		return placeConfigured(provider, id, "255,255,255,255", "255,0,0,0", "lineCIRCLE", "FALSE", functions);
	}

	/** The alpha of the icon in a slot: 100 shows a function that is off, 255 one that is on. */
	protected int alpha(int id, int slot) {
		// Uses the 4x1 icon ids for either size, since slot 0's id is also in the 1x1 layout.
		return ((ImageView) host.getViewFor(id).findViewById(Const.WIDGET_4_1_LAYOUT_ICON[slot])).getImageAlpha();
	}

	protected Intent configure(Class<?> activity, int id) {
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, activity)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
	}
}
