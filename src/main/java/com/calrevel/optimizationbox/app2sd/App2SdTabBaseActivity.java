/*
 * Shows as a grid the apps that MainStore files under one type, with their sizes and the used and
 * free space of the storage those apps are on, and opens the system details screen of an app when
 * it is tapped. The subclasses only pass the type, header and empty text to the protected
 * constructor, which gives the system the no-argument constructor it needs. onResume records the
 * tab as mNowTab and reloads through setAppData. The static menu methods then act on that tab, so
 * they may only be called after some tab has been resumed.
 */
package com.calrevel.optimizationbox.app2sd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.applicationinfo.GetAppMemory;
import com.calrevel.optimizationbox.applicationinfo.SetAppFormat;
import com.calrevel.optimizationbox.database.MainStore;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;

/**
 * App2SD Tab-Content Activity
 * Shows as a grid the installed apps that MainStore holds under one app type. The three tabs
 * differ only in the type, the header text and the empty message.
 */
public class App2SdTabBaseActivity extends Activity {

	/** The tab on show */
	private static App2SdTabBaseActivity mNowTab;

	/**
	 * Set only when ads are shown; onDestroy checks isRemoveAd before touching it.
	 */
	private AdLayout adLayout;
	private GridView mGridView;
	private TextView mAppTypeNumber;
	private TextView mNotApplication;

	private MainStore mainStore;
	private SetAppFormat appFormat;
	private GetAppMemory appMemory;
	private PackageManager pm;

	/** MainStore の appType */
	private String mAppType;
	/** The size column GetAppSize writes for this type */
	private String mSizeColumn;
	/**
	 * Header string id shown above the grid.
	 */
	private int mAppTypeTextId;
	/** 0: no empty message */
	private int mNotApplicationTextId;

	/**
	 * Order clause passed to every MainStore query in setAppData; the sort methods replace it.
	 */
	private String mSelectOrderBy = "appName ASC";

	/** Apps shown in the grid, in grid order */
	private String[] mInstallAppPackageList;
	/**
	 * Kept in the same order as the package list, so position n names the same app in both.
	 * MultiSelectDialog receives both arrays.
	 */
	private String[] mInstallAppNameList;

	/**
	 * Adapter rows, cleared and refilled on each setAppData.
	 */
	private List<Object> mGridData = new ArrayList<Object>();

	/**
	 * Read once in onCreate from the in-app purchase preferences. It selects the layout and
	 * decides whether an ad view exists.
	 */
	boolean isRemoveAd = false;

	protected App2SdTabBaseActivity(String appType, int appTypeTextId, int notApplicationTextId) {
		mAppType = appType;
		// Only the SD card tab reads the SD size column; the on-device and device-only tabs both
		// read the device size.
		mSizeColumn = appType.equals("onSdCard") ? "appSize_sdcard" : "appSize_device";
		mAppTypeTextId = appTypeTextId;
		mNotApplicationTextId = notApplicationTextId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("pref_inapp", MODE_PRIVATE);
		// When the purchase that removes ads is recorded, the activity uses a layout without the
		// ad view.
		isRemoveAd = pref.getBoolean("PREF_KEY_REMOVE_AD", false);
		if(!isRemoveAd) {
			setContentView(R.layout.app_2_sd_tab);
			adLayout = (AdLayout)findViewById(R.id.adlayout);
		} else {
			setContentView(R.layout.inapp_app_2_sd_tab);
		}

		mainStore = new MainStore(this);
		appFormat = new SetAppFormat(this);
		appMemory = new GetAppMemory(this);
		pm = getPackageManager();

		((TextView)findViewById(R.id.appTypeView)).setText(mAppTypeTextId);
		mAppTypeNumber = (TextView)findViewById(R.id.appTypeNumberView);
		mNotApplication = (TextView)findViewById(R.id.notApplication);
		mGridView = (GridView)findViewById(R.id.gridView);

		// The memory of the storage this tab's apps are on; the bar shows the used part.
		TextView mMemoryTotal = (TextView)findViewById(R.id.exteranlMemoryTotal);
		TextView mMemory = (TextView)findViewById(R.id.exteranlMemory);
		ProgressBar mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Example: with a total of 100 and 30 available, the bar's max is 100 and its progress 70,
		// which is the used part.
		if(mAppType.equals("onSdCard")) {
			mMemoryTotal.setText(appMemory.getExternalMemoryTotalSize());
			mMemory.setText(appMemory.getExternalMemoryAvailableSize());
			mProgressBar.setMax(appMemory.getExternalMemoryTotalProgress());
			mProgressBar.setProgress(appMemory.getExternalMemoryTotalProgress() - appMemory.getExternalMemoryAvailableProgress());
		} else {
			mMemoryTotal.setText(appMemory.getInternalMemoryTotalSize());
			mMemory.setText(appMemory.getInternalMemoryAvailableSize());
			mProgressBar.setMax(appMemory.getInternalMemoryTotalProgress());
			mProgressBar.setProgress(appMemory.getInternalMemoryTotalProgress() - appMemory.getInternalMemoryAvailableProgress());
		}

		// A tap opens the app's details screen, where it is moved.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// On API 8 the details screen is opened by class name, with the package in the pkg
				// extra; later releases take a package URI instead.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("pkg", mInstallAppPackageList[position]);
				} else {
					intent = new Intent();
					// A URI such as package:com.example.app tells the details screen which app to
					// show.
					intent.setData(Uri.fromParts("package", mInstallAppPackageList[position], null));
					intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.applications.InstalledAppDetails"));
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads this tab's apps from MainStore in the chosen order and shows those still installed.
	 */
	private void setAppData() {
		// The three lists use the same order, so index i is the same app in each.
		String[] mAppPackageList = mainStore.getWhereFromType(mAppType, "appPackageName", mSelectOrderBy);
		String[] mAppNameList = mainStore.getWhereFromType(mAppType, "appName", mSelectOrderBy);
		String[] mAppSizeList = mainStore.getWhereFromType(mAppType, mSizeColumn, mSelectOrderBy);

		List<String> mPackages = new ArrayList<String>();
		List<String> mNames = new ArrayList<String>();
		mGridData.clear();
		// Only packages that are still installed are kept, so the grid and both install arrays can
		// be shorter than the stored lists. i stays the stored index, while the grid position
		// counts only the kept apps.
		for(int i = 0; i < mAppPackageList.length; i++) {
			Drawable mAppIcon;
			// getApplicationInfo throws for a package that is no longer installed: it is left out.
			try {
				pm.getApplicationInfo(mAppPackageList[i], 0);
				mAppIcon = pm.getApplicationIcon(mAppPackageList[i]);
			} catch (NameNotFoundException e) {
				continue;
			}
			GridViewCustomData data = new GridViewCustomData();
			data.setAppIcon(mAppIcon);
			data.setAppName(mAppNameList[i]);
			// GetAppSize writes the size after the row is added; until then it is 0.
			if(mAppSizeList[i].equals("0")) {
				// This text stands in place of the size to show that the size is still being
				// computed.
				data.setAppSize(getString(R.string.app_2_sd_calculation_of));
			} else {
				// appSizeFormat turns the stored size string into display text.
				data.setAppSize(appFormat.appSizeFormat(mAppSizeList[i]));
			}
			mGridData.add(data);
			mPackages.add(mAppPackageList[i]);
			mNames.add(mAppNameList[i]);
		}
		// These arrays back the click listener, so grid position n opens
		// mInstallAppPackageList[n].
		mInstallAppPackageList = mPackages.toArray(new String[0]);
		mInstallAppNameList = mNames.toArray(new String[0]);

		mAppTypeNumber.setText(String.valueOf(mGridData.size()));
		// No app moves between device and SD card while no card is mounted.
		if(!mAppType.equals("DeviceOnly") && !appMemory.canUseExternalMemory()) {
			mNotApplication.setText(R.string.app_2_sd_not_sdcard);
		} else if(mGridData.size() == 0 && mNotApplicationTextId != 0) {
			mNotApplication.setText(mNotApplicationTextId);
		} else {
			mNotApplication.setText("");
		}

		// A new adapter on each call binds the grid to the rebuilt mGridData.
		mGridView.setAdapter(new GridViewCustomAdapter(this, 0, mGridData));
	}

	/**
	 * The tab host's menu calls these through the class of the tab on show, which is the tab
	 * resumed last. The dialog belongs to the tab host: a tab's own window cannot hold one.
	 */
	public static void selectMove() {
		// getParent is the tab host activity, so the dialog opens in the host's window. It
		// receives the installed-only arrays from the last setAppData.
		MultiSelectDialog.setMultiSelectDialog(mNowTab.getParent(), mNowTab.mInstallAppPackageList, mNowTab.mInstallAppNameList);
	}

	public static void reload() {
		mNowTab.setAppData();
	}

	public static void sortByName() {
		mNowTab.mSelectOrderBy = "appName ASC";
		mNowTab.setAppData();
	}

	public static void sortBySize() {
		// For the SD card tab this becomes appSize_sdcard DESC, largest first.
		mNowTab.mSelectOrderBy = mNowTab.mSizeColumn + " DESC";
		mNowTab.setAppData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before setAppData, so the static menu methods reach the tab the user is looking at.
		mNowTab = this;
		// Sizes that GetAppSize wrote meanwhile show up on return to the tab.
		setAppData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!isRemoveAd) {
			// adLayout exists only when isRemoveAd was false in onCreate, which this check
			// mirrors.
			adLayout.onDestroy();
		}
	}
}
