/*
 * Hosts the system-management screen as a tab host with three tabs: system optimize, process
 * manager and cache manager. Each tab is backed by its own activity and shown with a custom
 * icon-and-title indicator. On creation it also does one-time work signalled by static flags of
 * other classes: it starts AutoCleanService after BootCleanReceiver has set its flag, and it
 * dismisses SystemOptimizeView's notification. The selected tab's title is drawn white and the
 * others black; this is set at creation and updated in onTabChanged. An options menu offers quit,
 * settings, a portal link and a feedback e-mail.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.managesystem.view.SystemOptimizeView;

public class ManageSystemMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	// manage system module screen density
	public static float screendensity;

	public static Boolean quit_flag = true;

	// Manage System options menu definition
	private final int MENU_QUIT = 0;
	/**
	 * These ids are matched in onOptionsItemSelected. All items share order Menu.NONE, so they
	 * appear in the order they are added.
	 */
	private final int MENU_SETTINGS = 1;
	private final int MENU_MOREAPPS = 2;
	private final int MENU_FEEDBACK = 3;

	// Manage System tab layout definition
	private LinearLayout so_layout;
	private LinearLayout pm_layout;
	private LinearLayout cm_layout;

	// Manage System tab layout icon definition
	private ImageView so_icon;
	private ImageView pm_icon;
	private ImageView cm_icon;

	// Manage System tab layout title definition
	private TextView so_title;
	private TextView pm_title;
	private TextView cm_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts the auto-clean service after BootCleanReceiver has flagged it, then clears the
		// flag so creating this screen again does not start the service again.
		if (BootCleanReceiver.auto_flag) {
			this.startService(new Intent(this, AutoCleanService.class));
			BootCleanReceiver.auto_flag = false;
		}

		// Cancels the notification SystemOptimizeView posted under the launcher icon id, then
		// resets its flag so later creations skip the cancel.
		if (SystemOptimizeView.notify_Flag) {
			SystemOptimizeView.notificationManager
					.cancel(R.drawable.ic_launcher);
			SystemOptimizeView.notify_Flag = false;
		}

		// Reads the density from the default display's metrics.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screendensity = dm.density;

		setTitle(this.getString(R.string.main_list_sub_manage_system));
		TabHost tabHost = getTabHost();

		LayoutInflater.from(this).inflate(R.layout.manage_system_tabhost,
				tabHost.getTabContentView(), true);

		// Each indicator is a fresh inflation of the same tab layout, so the three tabs get
		// separate icon and title views that onTabChanged can recolour independently.
		so_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.manage_system_tab, null);
		so_layout.setBackgroundResource(R.drawable.tabmain_layout);
		so_icon = (ImageView) so_layout.findViewById(R.id.tab_icon);
		so_title = (TextView) so_layout.findViewById(R.id.tab_title);
		so_icon.setBackgroundResource(R.drawable.manage_sys_sysoptimize);
		so_title.setText(R.string.manage_system_systemoptimize);
		so_title.setTextSize(12);
		// White marks this as the selected tab, matching the setCurrentTabByTag("main") call at
		// the end of onCreate.
		so_title.setTextColor(Color.WHITE);
		// The tag "main" is what onTabChanged and setCurrentTabByTag look up; the tab's content is
		// a whole activity started through the intent.
		tabHost.addTab(tabHost

				.newTabSpec("main").setIndicator(so_layout)

				.setContent(

				new Intent(this, SystemOptimizeActivity.class)));

		pm_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.manage_system_tab, null);
		pm_layout.setBackgroundResource(R.drawable.tabmain_layout);
		pm_icon = (ImageView) pm_layout.findViewById(R.id.tab_icon);
		pm_title = (TextView) pm_layout.findViewById(R.id.tab_title);
		pm_icon.setBackgroundResource(R.drawable.manage_sys_processmanage);
		pm_title.setText(R.string.manage_system_processmanager);
		pm_title.setTextSize(12);
		pm_title.setTextColor(Color.BLACK);

		tabHost.addTab(tabHost

				.newTabSpec("process").setIndicator(pm_layout)

				.setContent(

				new Intent(this, ProcessManagerActivity.class)));

		cm_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.manage_system_tab, null);
		cm_layout.setBackgroundResource(R.drawable.tabmain_layout);
		cm_icon = (ImageView) cm_layout.findViewById(R.id.tab_icon);
		cm_title = (TextView) cm_layout.findViewById(R.id.tab_title);
		cm_icon.setBackgroundResource(R.drawable.manage_sys_cachemanage);
		cm_title.setText(R.string.manage_system_cachemanager);
		cm_title.setTextSize(12);
		cm_title.setTextColor(Color.BLACK);

		tabHost.addTab(tabHost

				.newTabSpec("cache").setIndicator(cm_layout)

				.setContent(

				new Intent(this, CacheManagerActivity.class)));

		// The listener is set only after the first tab is chosen, so onTabChanged is not called
		// for that choice; the initial colours set above must already match it.
		this.getTabHost().setCurrentTabByTag("main");
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// For each known tag exactly one title turns white; an unknown tag leaves the colours as
		// they were.
		if (tabId.equals("main")) {
			so_title.setTextColor(Color.WHITE);
			pm_title.setTextColor(Color.BLACK);
			cm_title.setTextColor(Color.BLACK);
		}
		if (tabId.equals("process")) {
			so_title.setTextColor(Color.BLACK);
			pm_title.setTextColor(Color.WHITE);
			cm_title.setTextColor(Color.BLACK);
		}
		if (tabId.equals("cache")) {
			so_title.setTextColor(Color.BLACK);
			pm_title.setTextColor(Color.BLACK);
			cm_title.setTextColor(Color.WHITE);
		}
	}

	/** 选项菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit).setIcon(
				android.R.drawable.ic_menu_revert);
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.manage_battery_btn_settings)
				.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, MENU_MOREAPPS, Menu.NONE, R.string.menu_portal).setIcon(
				android.R.drawable.ic_menu_zoom);
		menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, R.string.menu_feed).setIcon(
				android.R.drawable.ic_menu_send);

		// Returning true lets the menu be displayed.
		return true;
	}

	/** 选项菜单 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
		// Returning true keeps the menu showable each time it is opened.
		return true;
	}

	/** 选项菜单 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_QUIT:

			// Quit hands RESULT_OK and an extra keyed AppFinishKey back before finishing; this
			// reaches a caller only if it started this screen for a result.
			Intent intentFinish = new Intent();
			intentFinish.putExtra("AppFinishKey", "AppFINISH");
			setResult(RESULT_OK, intentFinish);
			finish();
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(ManageSystemMainActivity.this,
					SettingActivity.class));
			return true;
		case MENU_MOREAPPS:
			// The portal address comes from a string resource and opens in whichever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(getString(R.string.menu_protal_url));
			Intent intentportal = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intentportal);

			return true;
		case MENU_FEEDBACK:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					ManageSystemMainActivity.this);
			alertDialogBuilder.setTitle(R.string.menu_feed_title);
			alertDialogBuilder.setMessage(R.string.menu_feed_message);
			alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							// ACTION_SENDTO with a mailto URI limits the choice to e-mail apps.
							// The address is the menu_feed_add string, and the subject is the app
							// name in brackets followed by Support.
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									Uri.fromParts("mailto",

									getString(R.string.menu_feed_add), null));
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.putExtra(Intent.EXTRA_SUBJECT, "["
									+ getString(R.string.app_name)
									+ "]Support");
							startActivity(intent);
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.app_dialog_negative,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			alertDialogBuilder.setCancelable(true);
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return true;
		}
		// Ids not matched above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
