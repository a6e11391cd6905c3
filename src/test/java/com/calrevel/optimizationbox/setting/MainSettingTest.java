/*
 * Checks the main settings screen and the two sort screens it opens under Robolectric. The list
 * type preference is stored as the mainlisttype boolean in the batterysave preferences, and it
 * decides whether the sort row opens the grid or the list sort screen; the third row shows an
 * interstitial ad. open builds a sort screen and waits for its loader, keeping the screen in
 * sortScreen for tap and the ok and cancel buttons. The second test relies on the order that one
 * sort screen saves being read by the next.
 */
package com.calrevel.optimizationbox.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.MainListCustomData;
import com.calrevel.optimizationbox.R;
import com.menue.adlibs.admob.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingTest {

	private MainSettingActivity settings;
	/**
	 * The sort screen built last by open, used by tap and by the ok and cancel checks.
	 */
	private Activity sortScreen;

	private void clickRow(int position) {
		ListView list = settings.getListView();
		list.performItemClick(null, position, position);
	}

	/**
	 * Row 0 is the type preference; index 0 picks List and index 1 picks Grid.
	 */
	private void chooseType(int index) {
		clickRow(0);
		chooseItem(index);
	}

	/**
	 * Taps an entry of the shown list dialog. ListPreference then posts its dismiss to the dialog's
	 * decor view, which has no handler under Robolectric, so the posted dismiss is done here.
	 */
	public static void chooseItem(int index) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String opened() {
		// The short class name is relative to the app package, hence the leading dot.
		return shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void typeIsStoredAndShownAndSortOpensTheMatchingScreen() {
		settings = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		assertEquals("List", settings.findPreference("mainlist_type").getSummary());

		chooseType(1);
		// Grid stores false and List stores true; each getBoolean default is the opposite value,
		// so a missing key fails the check.
		assertFalse(settings.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getBoolean("mainlisttype", true));
		assertEquals("Grid", settings.findPreference("mainlist_type").getSummary());
		clickRow(1);
		assertEquals(".setting.MainSortGridViewActivity", opened());

		chooseType(0);
		assertTrue(settings.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getBoolean("mainlisttype", false));
		assertEquals("List", settings.findPreference("mainlist_type").getSummary());
		clickRow(1);
		assertEquals(".setting.MainSortListViewActivity", opened());

		final InterstitialAd.Listener[] shown = new InterstitialAd.Listener[1];
		InterstitialAd ad = new InterstitialAd() {
			@Override
			public void show(Listener listener) {
				shown[0] = listener;
			}
		};
		Const app = (Const) RuntimeEnvironment.getApplication();
		app.setInterstitialAd(ad);
		// Row 2 shows the interstitial. Once it closes, the app must hold a different ad object.
		clickRow(2);
		shown[0].onClosed();
		assertFalse(ad == app.getInterstitialAd());
	}

	/** Starts a sort screen and waits for its load thread; returns the names shown. */
	private String open(Class<? extends Activity> screen, int view) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		sortScreen = activity;
		AbsListView items = (AbsListView) activity.findViewById(view);
		long end = System.currentTimeMillis() + 10000;
		// Waits up to ten seconds, sleeping and idling the main looper until the load thread's
		// result sets the adapter.
		while (items.getAdapter() == null) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String names = "";
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Names joined with commas in adapter order, so the comparisons check the order too.
			names += (i > 0 ? "," : "") + ((MainListCustomData) items.getAdapter().getItem(i)).getListName();
		}
		return names;
	}

	private void tap(int view, int position) {
		((AbsListView) sortScreen.findViewById(view)).performItemClick(null, position, position);
	}

	@Test
	public void helpShowsOnceAndOkSavesTheMovedOrderWhileCancelKeepsIt() throws Exception {
		// The seven entries in their default order.
		assertEquals("Battery,System Manager,Uninstall Apps,Clear History,Move Apps to SD,Volume,Brightness",
				open(MainSortListViewActivity.class, R.id.listview));
		// The first sort screen opens a help dialog titled Sort, and OK closes it.
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sort", shadowOf(help).getTitle().toString());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());

		// Tapping row 2 and then row 0 moves Uninstall Apps to just below Battery, as the moved
		// string shows.
		tap(R.id.listview, 2);
		tap(R.id.listview, 0);
		sortScreen.findViewById(R.id.ok).performClick();
		assertTrue(sortScreen.isFinishing());

		String moved = "Battery,Uninstall Apps,System Manager,Clear History,Move Apps to SD,Volume,Brightness";
		// The grid screen shows the order the list screen saved.
		assertEquals(moved, open(MainSortGridViewActivity.class, R.id.gridview));
		// The latest dialog is still the first help dialog, so the grid screen didn't show help
		// again.
		assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
		tap(R.id.gridview, 6);
		// Cancel drops the grid tap, so the list screen still shows the saved order.
		sortScreen.findViewById(R.id.cancel).performClick();
		assertTrue(sortScreen.isFinishing());
		assertEquals(moved, open(MainSortListViewActivity.class, R.id.listview));
	}
}
