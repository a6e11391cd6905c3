/*
 * Hosts the three App2SD tabs (apps on the device, apps on the SD card, and apps that can only
 * stay on the device) and routes the options menu to whichever tab is showing. Each tab's content
 * is a separate child activity started by an Intent, and each indicator is inflated from the same
 * layout. onTabChanged keeps mNowPage equal to the selected tab's id and recolors the titles. The
 * menu handlers compare mNowPage against the same string resources used as tab ids, then call
 * static methods on the matching child activity class.
 */
package com.calrevel.optimizationbox.app2sd;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.applicationinfo.GetAppLocation;
import com.calrevel.optimizationbox.applicationinfo.GetAppSize;
import com.calrevel.optimizationbox.database.MainStore;

/* App2SD Tab-Main Activity */
public class App2SdTabMainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	/** Menuの定数 */
	private static final int MENU_QUIT = 0;
	/**
	 * Menu item ids checked by the switch in onOptionsItemSelected, so each must stay distinct
	 * from the others and from MENU_QUIT. Menu order comes from the order of the add calls, not
	 * from these values, so sort-by-name appears before sort-by-size.
	 */
	private static final int MENU_APP_SELECT_MOVE = 3;
	private static final int MENU_APP_RELOAD = 4;
	private static final int MENU_APP_SORT_SIZE = 5;
	private static final int MENU_APP_SORT_NAME = 6;

	/** Tab内のテキスト濃度設定用 */
	private LinearLayout ondevice_layout, sdcard_layout, deviceonly_layout;
	private ImageView ondevice_icon, sdcard_icon, deviceonly_icon;
	/**
	 * Kept as fields so onTabChanged can recolor them later: white marks the selected tab, black
	 * the others.
	 */
	private TextView ondevice_title, sdcard_title, deviceonly_title;

	/**
	 * Looked up again on every tab change and menu action to read the tab-id strings.
	 */
	private Resources r;
	
	private Intent intent, intentUpdate;
	private PackageManager pm;
	private GetAppLocation appLocation;
	private GetAppSize appSize;
    private MainStore mainStore;
	private ProgressDialog progressDialog;

	/** メニュー呼び分け用 */
	private String mNowPage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//-----------------------------------------------------------
		// Title settings
		//-----------------------------------------------------------
		setTitle(getString(R.string.main_list_move_to));

		this.intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// The tabhost layout is inflated straight into the TabHost content view (attachToRoot
		// true) before any tab is added.
		TabHost tabHost = getTabHost();
        r = getResources();

        // Tab-Hostの設定
        LayoutInflater.from(this).inflate(R.layout.app_2_sd_tabhost, tabHost.getTabContentView(), true);

        // on-device tab-content の設定
    	ondevice_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.app_2_sd_tab_main, null);
    	// Each of the three indicators is a fresh inflation of app_2_sd_tab_main, so the icon and
    	// text views found here belong only to this tab.
    	ondevice_icon = (ImageView)ondevice_layout.findViewById(R.id.tab_item_icon);
    	ondevice_title = (TextView)ondevice_layout.findViewById(R.id.tab_item_text);
    	ondevice_icon.setBackgroundResource(R.drawable.move_to_sdcard);
    	ondevice_title.setText(R.string.app_2_sd_tab_name_left);
    	ondevice_title.setTextSize(12);
    	// The first tab starts white because it is the tab shown first; the other two start black.
    	ondevice_title.setTextColor(Color.WHITE);		
        // The tab id is the localized tab name, and onTabChanged and the menu code match on it, so
        // the three names must differ from each other.
        tabHost.addTab(tabHost.newTabSpec(r.getString(R.string.app_2_sd_tab_name_left)) 
        		.setIndicator(ondevice_layout)
        		.setContent(new Intent(this, App2SdTabOnDeviceAppActivity.class)));
        
        // on-sd-card tab-content の設定
    	sdcard_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.app_2_sd_tab_main, null);
    	sdcard_icon = (ImageView)sdcard_layout.findViewById(R.id.tab_item_icon);
    	sdcard_title = (TextView)sdcard_layout.findViewById(R.id.tab_item_text);
    	sdcard_icon.setBackgroundResource(R.drawable.main_icon_move_to);
    	sdcard_title.setText(R.string.app_2_sd_tab_name_center);
    	sdcard_title.setTextSize(12);
    	sdcard_title.setTextColor(Color.BLACK);
        tabHost.addTab(tabHost.newTabSpec(r.getString(R.string.app_2_sd_tab_name_center)) 
        		.setIndicator(sdcard_layout)
        		.setContent(new Intent(this, App2SdTabOnSdcardAppActivity.class)));

        // non move app tab-content の設定
    	deviceonly_layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.app_2_sd_tab_main, null);
    	deviceonly_icon = (ImageView)deviceonly_layout.findViewById(R.id.tab_item_icon);
    	deviceonly_title = (TextView)deviceonly_layout.findViewById(R.id.tab_item_text);
    	deviceonly_icon.setBackgroundResource(R.drawable.move_to_device_only);
    	deviceonly_title.setText(R.string.app_2_sd_tab_name_right);
    	deviceonly_title.setTextSize(12);
    	deviceonly_title.setTextColor(Color.BLACK);
        tabHost.addTab(tabHost.newTabSpec(r.getString(R.string.app_2_sd_tab_name_right)) 
        		.setIndicator(deviceonly_layout)
        		.setContent(new Intent(this, App2SdTabDeviceOnlyAppActivity.class)));
        
        // リスナを登録
        tabHost.setOnTabChangedListener(this);
        // The listener is registered only after the tabs are added, so it gets no callback for the
        // first tab that opens by default. mNowPage is set to the left tab here instead; otherwise
        // it would stay empty and no menu action would match a page.
        mNowPage = r.getString(R.string.app_2_sd_tab_name_left);
	}
	
	/**
	 * Three independent ifs; at most one matches, because the tab ids differ. An id that matches
	 * none leaves the colors and mNowPage unchanged.
	 */
	public void onTabChanged(String tabId) {
		if(tabId.equals(r.getString(R.string.app_2_sd_tab_name_left))) {
			ondevice_title.setTextColor(Color.WHITE);
			sdcard_title.setTextColor(Color.BLACK);
			deviceonly_title.setTextColor(Color.BLACK);
			mNowPage = r.getString(R.string.app_2_sd_tab_name_left);
		}
		if(tabId.equals(r.getString(R.string.app_2_sd_tab_name_center))) {
			ondevice_title.setTextColor(Color.BLACK);
			sdcard_title.setTextColor(Color.WHITE);
			deviceonly_title.setTextColor(Color.BLACK);
			mNowPage = r.getString(R.string.app_2_sd_tab_name_center);
		}
		if(tabId.equals(r.getString(R.string.app_2_sd_tab_name_right))) {
			ondevice_title.setTextColor(Color.BLACK);
			sdcard_title.setTextColor(Color.BLACK);
			deviceonly_title.setTextColor(Color.WHITE);
			mNowPage = r.getString(R.string.app_2_sd_tab_name_right);
		}
	}
	
    /**
     * Adds five items. Visibility is left to onPrepareOptionsMenu, which runs before each display.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(Menu.NONE, MENU_APP_SELECT_MOVE, Menu.NONE, R.string.menu_select_multi_move).setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(Menu.NONE, MENU_APP_RELOAD, Menu.NONE, R.string.menu_reload).setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, MENU_APP_SORT_NAME, Menu.NONE, R.string.menu_sort_app_name).setIcon(android.R.drawable.ic_menu_sort_alphabetically);
		menu.add(Menu.NONE, MENU_APP_SORT_SIZE, Menu.NONE, R.string.menu_sort_app_size).setIcon(android.R.drawable.ic_menu_sort_by_size);
		return true;
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	// The multi-select move item is hidden while the device-only tab is current and shown
    	// again on the other two tabs. Every item is re-evaluated each time the menu opens.
    	if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_right)) ){
    		menu.findItem(MENU_APP_SELECT_MOVE).setVisible(false);
    	} else {
    		menu.findItem(MENU_APP_SELECT_MOVE).setVisible(true);
    	}
    	return true;
    }

    /**
     * Returns true for the ids handled here, even when mNowPage matches no tab and nothing is
     * called. Only unknown ids fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_QUIT:
			Intent intentFinish = new Intent();
			// The caller can read the extra "AppFinishKey" = "AppFINISH" with RESULT_OK, which
			// lets it tell a quit from a plain back press.
			intentFinish.putExtra("AppFinishKey", "AppFINISH");
			this.setResult(RESULT_OK, intentFinish);
			this.finish();
			break;
		case MENU_APP_SELECT_MOVE:
			// The action goes to a static method on the child activity class for the current tab.
			// The same three-way dispatch is repeated for reload and both sorts.
			if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_left)) ){
				App2SdTabOnDeviceAppActivity.selectMove();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_center)) ){
				App2SdTabOnSdcardAppActivity.selectMove();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_right)) ){
				App2SdTabDeviceOnlyAppActivity.selectMove();
			}
			break;
		case MENU_APP_RELOAD:
			if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_left)) ){
				App2SdTabOnDeviceAppActivity.reload();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_center)) ){
				App2SdTabOnSdcardAppActivity.reload();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_right)) ){
				App2SdTabDeviceOnlyAppActivity.reload();
			}
			break;
		case MENU_APP_SORT_NAME:
			if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_left)) ){
				App2SdTabOnDeviceAppActivity.sortByName();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_center)) ){
				App2SdTabOnSdcardAppActivity.sortByName();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_right)) ){
				App2SdTabDeviceOnlyAppActivity.sortByName();
			}
			break;
		case MENU_APP_SORT_SIZE:
			if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_left)) ){
				App2SdTabOnDeviceAppActivity.sortBySize();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_center)) ){
				App2SdTabOnSdcardAppActivity.sortBySize();
			} else if( mNowPage.equals(r.getString(R.string.app_2_sd_tab_name_right)) ){
				App2SdTabDeviceOnlyAppActivity.sortBySize();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

    /**
     * The lifecycle overrides below only delegate to the superclass and add no behavior.
     */
    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
