package com.calrevel.optimizationbox.managesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SystemDevice.PackageSizes.class, SystemDevice.Processes.class })
public class ManageSystemMainActivityTest {

	private ManageSystemMainActivity activity;

	@Before
	public void setUp() {
		SystemDevice.reset();
		activity = Robolectric.setupActivity(ManageSystemMainActivity.class);
	}

	private ShadowTabHost.ShadowTabSpec tab(String tag) {
		return Shadow.extract(shadowOf(activity.getTabHost()).getSpecByTag(tag));
	}

	private int titleColor(String tag) {
		return ((TextView) tab(tag).getIndicatorAsView().findViewById(R.id.tab_title))
				.getCurrentTextColor();
	}

	@Test
	public void tabsOpenTheirScreensAndMarkTheSelectedOne() {
		assertEquals(SystemOptimizeActivity.class.getName(),
				tab("main").getContentAsIntent().getComponent().getClassName());
		assertEquals(ProcessManagerActivity.class.getName(),
				tab("process").getContentAsIntent().getComponent().getClassName());
		assertEquals(CacheManagerActivity.class.getName(),
				tab("cache").getContentAsIntent().getComponent().getClassName());
		assertEquals(activity.getString(R.string.manage_system_processmanager),
				((TextView) tab("process").getIndicatorAsView().findViewById(R.id.tab_title)).getText().toString());
		assertEquals("main", activity.getTabHost().getCurrentTabTag());
		assertEquals(Color.WHITE, titleColor("main"));

		activity.getTabHost().setCurrentTabByTag("process");
		assertEquals(Color.BLACK, titleColor("main"));
		assertEquals(Color.WHITE, titleColor("process"));
		activity.getTabHost().setCurrentTabByTag("cache");
		assertEquals(Color.BLACK, titleColor("process"));
		assertEquals(Color.WHITE, titleColor("cache"));
	}

	@Test
	public void menuQuitReturnsTheFinishKey() {
		shadowOf(activity).clickMenuItem(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("AppFINISH", shadowOf(activity).getResultIntent().getStringExtra("AppFinishKey"));
	}

	@Test
	public void menuOpensSettingsMoreAppsAndFeedbackMail() {
		shadowOf(activity).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(2);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(activity.getString(R.string.menu_protal_url), portal.getDataString());

		shadowOf(activity).clickMenuItem(3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(activity.getString(R.string.menu_feed_add), mail.getData().getSchemeSpecificPart());
		assertEquals("[" + activity.getString(R.string.app_name) + "]Support",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
