/*
 * Exercises MainStore and WidgetStore against a fresh DBOpenHelper per test. MainStore keeps one
 * row per package with name, version, update date, location type and a size column each for device
 * and card. WidgetStore keeps one row of display settings per widget id. The second test shows
 * that closing one store object leaves the other stores usable.
 */
package com.calrevel.optimizationbox.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calrevel.optimizationbox.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private Context context;

	@Before
	public void resetHelper() throws Exception {
		// Dropping the helper singleton first means no store from an earlier test is reused.
		TestApps.resetDatabase();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void mainStoreKeepsAppsAsTheAppListReadsThem() {
		MainStore store = new MainStore(context);
		store.add("com.a", "Alpha", "1.0", "1", "2024-3-7", "onDevice");
		store.add("com.b", "Beta", "2.0", "2", "2024-3-8", "onSdCard");
		// GetAppSize: a new app's size goes to its own column, a later change updates it.
		store.addSize("com.a", 300, 0);
		store.addSize("com.b", 0, 500);
		store.updateSize("com.b", "appSize_sdcard", 700);

		assertArrayEquals(new String[] {"com.a"}, store.getFirstInsertData("onDevice"));
		// A type with no rows yields an empty array, not null.
		assertEquals(0, store.getFirstInsertData("DeviceOnly").length);
		assertEquals(1, store.getPackage("com.b").length);
		assertEquals("300", store.getAppInfoFromPackage("com.a", "appSize_device"));
		assertEquals("700", store.getAppInfoFromPackage("com.b", "appSize_sdcard"));
		assertEquals("2024-3-8", store.getAppInfoFromPackage("com.b", "appUpdatedAt"));
		// getWhereFromType takes a column and an ORDER BY clause; DESC gives Beta before Alpha.
		assertArrayEquals(new String[] {"Beta", "Alpha"}, store.getWhereFromType("appName", "appName DESC"));
		assertArrayEquals(new Long[] {700L}, store.getSizeFromWhere("onSdCard", "appSize_sdcard", null));

		// an updated app (RemoveApp) gets its new version and sizes reset until measured again
		store.update("com.a", "Alpha2", "1.1", "3", "2024-4-1", "onDevice");
		// update replaces the row's version code, here with 3.
		assertArrayEquals(new String[] {"3"}, store.getWhereFromPkg("com.a", "appVersionCode"));
		assertEquals("0", store.getAppInfoFromPackage("com.a", "appSize_device"));

		store.deleteFromPackage("com.a");
		assertEquals(0, store.getPackage("com.a").length);
		// A deleted package gives null for any column.
		assertNull(store.getAppInfoFromPackage("com.a", "appName"));
		store.close();
	}

	@Test
	public void closingOneStoreLeavesTheOthersOpen() {
		MainStore main = new MainStore(context);
		WidgetStore widgets = new WidgetStore(context);
		// Closing a second MainStore and a second WidgetStore must not close the stores opened
		// before them; both still write and read below.
		new MainStore(context).close();
		widgets.add(11, "wifi", "0,0,0,255", "0,0,0,0", "normal", "normal", "FALSE");
		new WidgetStore(context).close();
		main.add("com.a", "Alpha", "1.0", "1", "2024-3-7", "onDevice");
		assertArrayEquals(new Integer[] {11}, widgets.getAllWidgetId());
		assertEquals(1, main.getPackage("com.a").length);
	}

	@Test
	public void widgetStoreKeepsSettingsPerWidget() {
		WidgetStore store = new WidgetStore(context);
		store.add(11, "wifi,gps", "255,0,0,255", "0,0,0,128", "circle", "circle", "TRUE");
		store.addIcon(11, "handwritten");
		store.add(12, "battery", "0,0,255,255", "0,0,0,0", "normal", "normal", "FALSE");

		assertArrayEquals(new Integer[] {11, 12}, store.getAllWidgetId());
		assertEquals("wifi,gps", store.getWhereFromWidgetId(11, "iconList"));
		assertEquals("TRUE", store.getWhereFromWidgetId(11, "border"));
		assertEquals("handwritten", store.getIconTypeFromWidgetId(11));
		// Widget 12 had no addIcon call, so its icon type is null.
		assertNull(store.getIconTypeFromWidgetId(12));

		store.deleteFromWidgetId(11);
		assertArrayEquals(new Integer[] {12}, store.getAllWidgetId());
		// After deletion, a column of the removed widget reads null.
		assertNull(store.getWhereFromWidgetId(11, "iconList"));
		store.close();
	}
}
