/*
 * Checks the option screen, where saved points buy widget icons and ad removal. It covers the
 * shown balance and the refusals when points fall short or an item is already bought. It also
 * covers a purchase that spends points and records the item under pref_inapp, the help menu, the
 * way back to the main screen and the paid-version store link. Points are set on the point
 * library's shared instance before the screen opens. A purchase, the more-points button and the
 * back key all start the main screen and finish this one, which assertBackToMain checks.
 */
package com.calrevel.optimizationbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calrevel.optimizationbox.BuyItem;
import com.calrevel.optimizationbox.MainActivity;
import com.calrevel.optimizationbox.OptionActivity;
import com.calrevel.optimizationbox.R;
import com.oblelio.tapjoylib.TapjoyLib;
import com.tapjoy.TapjoyConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

	@Before
	public void setUp() throws Exception {
		Screens.reset();
	}

	/** Opens the option screen and waits for its point balance. */
	private OptionActivity open() {
		OptionActivity activity = Robolectric.setupActivity(OptionActivity.class);
		Screens.settle();
		return activity;
	}

	private void bought(String key) {
		// Marks an item as bought the same way a finished purchase does; commit writes it before
		// the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref_inapp", Activity.MODE_PRIVATE).edit().putBoolean(key, true).commit();
	}

	private void assertBackToMain(Activity activity) {
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpaidBalanceShowsAndBuysNothing() {
		OptionActivity activity = open();
		// With no points set, the balance shows as 0points.
		assertEquals("0points", ((TextView) activity.findViewById(R.id.possession_point)).getText().toString());

		activity.findViewById(R.id.widget_icon_1).performClick();
		// With 0 points, icon 1 is refused with a toast and no purchase dialog stays open.
		assertEquals(activity.getString(R.string.tap_joy_points_err), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void boughtIconSaysPurchased() {
		bought("PREF_KEY_WIDGET_ICON_2");
		OptionActivity activity = open();
		activity.findViewById(R.id.widget_icon_2).performClick();
		// An icon already bought only reports that it was purchased.
		assertEquals(activity.getString(R.string.tap_joy_purchased_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchaseSpendsFiftyPointsAndUnlocksTheIcons() {
		TapjoyConnect.getTapjoyConnectInstance().setTapPoints(60);
		OptionActivity activity = open();
		assertEquals("60points", ((TextView) activity.findViewById(R.id.possession_point)).getText().toString());

		activity.findViewById(R.id.widget_icon_2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.tap_joy_widget_icon_keyboard_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Icon 2 costs 50 points, so 60 leaves 10.
		assertEquals(10, TapjoyLib.sPointTotal);
		assertEquals(activity.getString(R.string.tap_joy_complete), ShadowToast.getTextOfLatestToast());
		// The purchase is recorded under the icon's preference key before the screen returns to
		// the main one.
		assertTrue(activity.getSharedPreferences("pref_inapp", Activity.MODE_PRIVATE).getBoolean("PREF_KEY_WIDGET_ICON_2", false));
		assertBackToMain(activity);
	}

	@Test
	public void morePointsAndBackReturnToTheMainScreen() {
		OptionActivity activity = open();
		activity.findViewById(R.id.more_points).performClick();
		// The more-points button and the back key both lead back to the main screen.
		assertBackToMain(activity);

		activity = open();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertBackToMain(activity);
	}

	@Test
	public void helpMenuShowsBothHelpDialogs() {
		OptionActivity activity = open();
		// Menu item 0 shows the purchase help and item 1 the point help.
		shadowOf(activity).clickMenuItem(0);
		assertEquals(activity.getString(R.string.option_purchase_help_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(activity).clickMenuItem(1);
		assertEquals(activity.getString(R.string.option_point_help_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void removeAdPurchaseSwitchesTheMainScreenToItsAdFreeLayout() {
		TapjoyConnect.getTapjoyConnectInstance().setTapPoints(100);
		OptionActivity activity = open();
		// Buys ad removal directly through BuyItem for 100 points, leaving 0.
		BuyItem.BuyItemDialog(activity, 100, "PREF_KEY_REMOVE_AD", null, "Remove ads", "Spend 100 points?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, TapjoyLib.sPointTotal);
		Intent main = shadowOf(activity).getNextStartedActivity();
		// Starting the main screen from the intent the purchase sent shows that it now has no ad
		// layout.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Screens.settle();
		assertNull(restarted.findViewById(R.id.adlayout));
	}

	@Test
	public void paidVersionOpensItsStorePage() {
		OptionActivity activity = open();
		BuyItem.BuyPaidVersion(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Confirming the paid-version dialog opens a market link.
		assertEquals("market", market.getData().getScheme());
	}
}
