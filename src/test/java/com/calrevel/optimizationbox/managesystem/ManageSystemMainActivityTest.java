package com.calrevel.optimizationbox.managesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.ScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Tests of the system tab screen. The tab specs are read through Robolectric shadows to check
 * which activity each tab opens, its title, and the title color that marks the selected tab. The
 * options menu is checked with the shared menu step.
 */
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
		// The tab host shadow returns the spec by tag; extracting its shadow exposes the content
		// intent and indicator view.
		return Shadow.extract(shadowOf(activity.getTabHost()).getSpecByTag(tag));
	}

	private int titleColor(String tag) {
		// The selected tab's title is white and the others are black, as the tab switches below
		// check.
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
	public void menuOpensSettingsMoreAppsFeedbackAndQuits() {
		// Item 1 opens settings; 2, 3 and 0 go to the shared more apps, feedback and quit step.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ScreenSteps.checkMoreAppsFeedbackQuit(activity, 2, 3, 0);
	}
}
