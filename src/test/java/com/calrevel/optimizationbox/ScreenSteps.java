/*
 * Shared Robolectric steps for screen tests: layout at a fixed size after draining the main
 * looper, and checks of the common menu items against the intents and result they produce.
 */
package com.calrevel.optimizationbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowAlertDialog;

/** Test steps that several screens share. */
public final class ScreenSteps {

	/**
	 * The private constructor means the class holds static steps only and is never created.
	 */
	private ScreenSteps() {
	}

	/** Runs the main thread's messages, then lays the window out on a 480 x 1600 screen, so that lists bind all their rows. */
	public static void layOut(Activity activity) {
		layOut(activity.getWindow().getDecorView());
	}

	/** The same for a window's root view, such as a dialog's. */
	public static void layOut(View root) {
		// Draining the main looper first lets posted adapter updates land before measuring, so the
		// lists bind their current rows.
		shadowOf(Looper.getMainLooper()).idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
	}

	/** The menu items every screen has: More apps opens the portal, Feedback's OK a mail, Quit closes with AppFinishKey. */
	public static void checkMoreAppsFeedbackQuit(Activity activity, int moreApps, int feedback, int quit) {
		// getNextStartedActivity removes the intent it returns, so each click has to be followed
		// by its own read, in this order.
		shadowOf(activity).clickMenuItem(moreApps);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.menu_protal_url)), portal.getData());
		shadowOf(activity).clickMenuItem(feedback);
		// The positive button of the newest alert dialog, the feedback dialog, is clicked here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the click handler's work finish before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// A mailto URI's scheme-specific part is the address itself.
		assertEquals(activity.getString(R.string.menu_feed_add), mail.getData().getSchemeSpecificPart());
		assertEquals("[" + activity.getString(R.string.app_name) + "]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(activity).clickMenuItem(quit);
		// Quit must finish the activity with RESULT_OK and the AppFinishKey extra, which these
		// asserts check in turn.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("AppFINISH", shadowOf(activity).getResultIntent().getStringExtra("AppFinishKey"));
	}
}
