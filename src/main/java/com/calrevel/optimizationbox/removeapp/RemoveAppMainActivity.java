/*
 * Lists the apps recorded in MainStore that are still installed, and lets the user tick rows and
 * open the system uninstall screen for each one. Every onResume shows a spinner and calls
 * checkUpdateApp, whose thread scans launcher activities, saves a store row per package, asks
 * GetAppSize for sizes, then calls setAppData. setAppData reads three index-aligned columns and
 * starts a second thread that keeps only installed packages, fills the static mInstall* arrays and
 * mAppListData, and posts to handler. On the main thread, handler sets the adapter, clears
 * mReloadFlg and closes the spinner; the remove button and select-all box read the static arrays
 * by row position.
 */
package com.calrevel.optimizationbox.removeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.applicationinfo.GetAppLocation;
import com.calrevel.optimizationbox.applicationinfo.GetAppMemory;
import com.calrevel.optimizationbox.applicationinfo.GetAppSize;
import com.calrevel.optimizationbox.applicationinfo.SetAppFormat;
import com.calrevel.optimizationbox.database.MainStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class RemoveAppMainActivity extends Activity {
	
	private AdLayout adLayout;
	private String[] mAppNameList;
	/**
	 * Holds only packages that are still installed, in display order, so index i here is row i of
	 * the list; the same holds for the other two static mInstall* arrays, which are always
	 * replaced together.
	 */
	private static String[] mInstallAppNameList;
	
	private String[] mAppPackageList;
	private static String[] mInstallAppPackageList;
	
	/**
	 * Per-row location type as stored by runnableUpdate: "onSdCard", "onDevice" or "DeviceOnly";
	 * null until the first setAppData, which makes the select-all box do nothing before then.
	 */
	private String[] mAppType;
	private static String[] mInstallAppTypeList;
	
	private Drawable mAppIcon;
	
	private Button mRemoveApp;
	
	private ListView mAppListView;
	
	private MainStore mainStore;
	private SetAppFormat appFormat;
	private GetAppMemory appMemory;
	
	private PackageManager pm;

	
	private ProgressDialog progressDialog;
	
	private TextView mInstallAppCount;
	
	private TextView mDeviceExternalMemoryTotal;
	private TextView mDeviceExternalMemory;
	
	private TextView mSdCardExternalMemoryTotal;
	private TextView mSdCardExternalMemory;
	
	private ProgressBar mDeviceProgressBar;
	private ProgressBar mSdCardProgressBar;
	
	/**
	 * SQL-style order passed to MainStore; the menu toggles it between exactly "appName ASC" and
	 * "appSize_device DESC".
	 */
	private String mSelectOrderBy="";
	/**
	 * Loop counter shared by the select-all handler and the rebuild thread; both reset it to 0
	 * before use.
	 */
	private int mAppCount =0;
	/**
	 * Number of installed packages found by the last rebuild, which is also the length of the
	 * static mInstall* arrays and the count shown on screen.
	 */
	private int mInstallAppCnt = 0;
	/**
	 * True while a rebuild thread is filling mAppListData; set only in runnable and cleared only
	 * in handler.
	 */
	private boolean mReloadFlg = false;
    
	private final int MENU_QUIT = 0;
	private final int MENU_APP_SORT_SIZE = 1;
	private final int MENU_APP_SORT_NAME = 2;
	private final int MENU_MOREAPPS = 3;
	private final int MENU_FEEDBACK = 4;
	
	boolean isRemoveAd = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    // The in-app purchase flag picks the layout: the ad layout when ads are not removed, the
	    // ad-free one otherwise, and later decides whether the ad view is looked up and released.
	    SharedPreferences pref = getSharedPreferences("pref_inapp", MODE_PRIVATE);
        isRemoveAd = pref.getBoolean("PREF_KEY_REMOVE_AD", false);
        
        if(!isRemoveAd) {
        	setContentView(R.layout.remove_app_main);
	   }else {
			setContentView(R.layout.inapp_remove_app_main);
	   }
	    
		setTitle(getString(R.string.main_list_sub_remove_app));
		
		mainStore = new MainStore(this);
		appFormat = new SetAppFormat(this);
		appMemory = new GetAppMemory(this);
		
		mRemoveApp = (Button)findViewById(R.id.removeApp);
		mSelectOrderBy = "appName ASC";
		
		mAppListView = (ListView)findViewById(R.id.appListView);
		
		// A tap only redraws the rows so each row's check mark follows the list's checked state;
		// no row data changes.
		mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAppListView.invalidateViews();
			}
		});
		
		mInstallAppCount = (TextView)findViewById(R.id.installAppCount);
		
		mDeviceExternalMemoryTotal = (TextView)findViewById(R.id.deviceExteranlMemoryTotal);
		mDeviceExternalMemoryTotal.setText(String.valueOf(appMemory.getInternalMemoryTotalSize()));
		
		mDeviceExternalMemory = (TextView)findViewById(R.id.deviceExteranlMemory);
		mDeviceExternalMemory.setText(String.valueOf(appMemory.getInternalMemoryAvailableSize()));
		
		mSdCardExternalMemoryTotal = (TextView)findViewById(R.id.sdCardExteranlMemoryTotal);
		mSdCardExternalMemoryTotal.setText(String.valueOf(appMemory.getExternalMemoryTotalSize()));
		
		mSdCardExternalMemory = (TextView)findViewById(R.id.sdCardExteranlMemory);
		mSdCardExternalMemory.setText(String.valueOf(appMemory.getExternalMemoryAvailableSize()));
		
		mDeviceProgressBar = (ProgressBar)findViewById(R.id.deviceProgressBar);
		mDeviceProgressBar.setMax(appMemory.getInternalMemoryTotalProgress());
		// The bar shows used space as total minus available in the same progress units, e.g. total
		// 100 and available 30 put the bar at 70 of 100.
		mDeviceProgressBar.setProgress(appMemory.getInternalMemoryTotalProgress() - appMemory.getInternalMemoryAvailableProgress());
		
		mSdCardProgressBar = (ProgressBar)findViewById(R.id.sdCardProgressBar);
		mSdCardProgressBar.setMax(appMemory.getExternalMemoryTotalProgress());
		mSdCardProgressBar.setProgress(appMemory.getExternalMemoryTotalProgress() - appMemory.getExternalMemoryAvailableProgress());
		
		mRemoveApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Positions are list rows, which were built in the same order as
				// mInstallAppPackageList, so a checked row i uninstalls the package at index i;
				// get returns false for positions never checked.
				SparseBooleanArray mChecked = mAppListView.getCheckedItemPositions();
				for(int i=0; i<=mInstallAppCnt; i++){
					if(mChecked.get(i)){
						
						Uri uri = Uri.fromParts("package",mInstallAppPackageList[i], null);
						Intent intent = new Intent(Intent.ACTION_DELETE, uri);
						// Each checked package starts its own ACTION_DELETE screen, so several
						// ticks open several uninstall prompts; coming back resumes this activity,
						// and onResume rescans so removed apps drop out of the list.
						startActivity(intent);
					};
				};
			}
		});
		
		CheckBox mAllSelectCheck = (CheckBox)findViewById(R.id.allSelectCheck);
		mAllSelectCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CheckBox check = (CheckBox)v;
				boolean checked = check.isChecked();
				
				// Skipped while a rebuild is running, since mAppListData is being replaced on
				// another thread, and before the first load, when mAppType is still null.
				if(!mReloadFlg && mAppType!=null){
					pm = getPackageManager();
					mAppListData.clear();
					
					// Both branches rebuild every row from the static arrays and differ only in
					// the allCheck value given to each row, which the adapter receives through the
					// new list.
					if(checked){
						mAppCount = 0;
						while(mAppCount<mInstallAppCnt){
							AppListCustomData data = new AppListCustomData();
							if(mInstallAppTypeList[mAppCount].equals("onSdCard")){
								data.setAppLocation(getString(R.string.app_2_sd_tab_name_center));
								data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[mAppCount], "appSize_sdcard")));
							}else{
								data.setAppLocation(getString(R.string.remove_app_size_device));
								data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[mAppCount], "appSize_device")));
							}
							data.setAppName(mInstallAppNameList[mAppCount]);	
							data.setAllCheck(true);
							try {
								mAppIcon = pm.getApplicationIcon(mInstallAppPackageList[mAppCount]);
								data.setAppIcon(mAppIcon);
							} catch (NameNotFoundException e) {};
							mAppListData.add(data);
							
							mAppCount++;
						};
					} else {
						mAppCount = 0;
						while(mAppCount<mInstallAppCnt){
							AppListCustomData data = new AppListCustomData();
							
							if(mInstallAppTypeList[mAppCount].equals("onSdCard")){
								data.setAppLocation(getString(R.string.app_2_sd_tab_name_center));
								data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[mAppCount], "appSize_sdcard")));
							}else{
								data.setAppLocation(getString(R.string.remove_app_size_device));
								data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[mAppCount], "appSize_device")));
							}
					
							data.setAppName(mInstallAppNameList[mAppCount]);	
							data.setAllCheck(false);
							try {
								mAppIcon = pm.getApplicationIcon(mInstallAppPackageList[mAppCount]);
								data.setAppIcon(mAppIcon);
							} catch (NameNotFoundException e) {};
							mAppListData.add(data);
							
							mAppCount++;
						};
					};
					
					// A fresh adapter is set instead of notifying the old one because the rows
					// were recreated from scratch.
					AppListCustomAdapter customAdapter = new AppListCustomAdapter(RemoveAppMainActivity.this, 0, mAppListData);
					
					mAppListView.setAdapter(customAdapter);
					mAppListView.setScrollingCacheEnabled(false);
					mAppListView.setFastScrollEnabled(true);	
				};
			};
		});
		
		if(!isRemoveAd) {
			adLayout = (AdLayout) findViewById(R.id.adlayout);
			adLayout.setAdLayoutListener(new AdLayoutListener() {
				
				@Override
				public void onReceiveAd(int sdkCode) {
				}
				@Override
				public void onFailedToReceiveAd(int sdkCode) {
				}
				@Override
				public void onClickAd(int sdkCode) {
				}
			});
			
		}
	};
	
	public void setAppData(){
		
		// The three columns are read separately with the same order, so they line up only because
		// each query uses mSelectOrderBy; index i in all three must describe the same package.
		mAppNameList = mainStore.getWhereFromType("appName", mSelectOrderBy);
		mAppType = mainStore.getWhereFromType("appType", mSelectOrderBy);
		mAppPackageList = mainStore.getWhereFromType("appPackageName", mSelectOrderBy);
			
		try {
			// The one-second pause runs on the caller's thread: the scan thread after onResume, or
			// the UI thread when a sort option is chosen.
			Thread.sleep(1000);
		} catch (InterruptedException e) {};
		
		new Thread(runnable).start();
		
	};
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// mReloadFlg keeps a second rebuild from starting while one is still filling
			// mAppListData; the handler clears it only after the new adapter is set, and the
			// select-all box is ignored until then. The rows are built in a new list, since the
			// shown adapter still holds the old one.
			if(!mReloadFlg){
				mReloadFlg = true;
				mAppListData = new ArrayList<AppListCustomData>();
				pm = getPackageManager();
				mInstallAppCnt = 0;
				
				// The temporary arrays are sized to the full store row count because at most that
				// many packages can survive the installed check.
				String[] mCheckAppNameList = new String[mAppPackageList.length];
				String[] mCheckAppPackageList = new String[mAppNameList.length];
				String[] mCheckAppTypeList = new String[mAppType.length];
				
				mAppCount = 0;
				
				while(mAppCount<mAppPackageList.length){
					boolean mInstallApp = false;
					
					try {
						// A package that is no longer installed throws here and is left out, e.g.
						// five stored rows with two uninstalled give mInstallAppCnt 3 and
						// three-element static arrays.
						pm.getApplicationInfo(mAppPackageList[mAppCount], 0);
						
						mInstallApp = true;
						
					} catch (NameNotFoundException e) {
						mInstallApp = false;
					};
					
					if(mInstallApp){	
							mCheckAppNameList[mInstallAppCnt] = mAppNameList[mAppCount];
							mCheckAppPackageList[mInstallAppCnt] = mAppPackageList[mAppCount];
							mCheckAppTypeList[mInstallAppCnt] = mAppType[mAppCount];
							mInstallAppCnt++;
							
					};
					mAppCount++;
				};
				
				mInstallAppNameList = null;
				mInstallAppPackageList = null;
				mInstallAppTypeList = null;
				
				// The static arrays are replaced with exact-size copies holding only the first
				// mInstallAppCnt filled slots of the temporary arrays.
				mInstallAppNameList = new String[mInstallAppCnt];
				mInstallAppPackageList = new String[mInstallAppCnt];
				mInstallAppTypeList = new String[mInstallAppCnt];
				
				for(int i=0; i<mInstallAppCnt; i++){
					mInstallAppNameList[i] = mCheckAppNameList[i];
					mInstallAppPackageList[i] = mCheckAppPackageList[i];
					mInstallAppTypeList[i] = mCheckAppTypeList[i];
					
					AppListCustomData data = new AppListCustomData();

					data.setAppName(mInstallAppNameList[i]);	
					
					// Only "onSdCard" rows show the SD card label and the "appSize_sdcard" column;
					// "onDevice" and "DeviceOnly" both use the device label and "appSize_device".
					if(mInstallAppTypeList[i].equals("onSdCard")){
						data.setAppLocation(getString(R.string.app_2_sd_tab_name_center));
						data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[i], "appSize_sdcard")));
					}else{
						data.setAppLocation(getString(R.string.remove_app_size_device));
						data.setAppSize(appFormat.appSizeFormat(mainStore.getAppInfoFromPackage(mInstallAppPackageList[i], "appSize_device")));
					}
					data.setAppName(mInstallAppNameList[i]);	
					try {
						// If the icon lookup fails, mAppIcon still holds the icon from an earlier
						// row and that one is set on this row.
						mAppIcon = pm.getApplicationIcon(mInstallAppPackageList[i]);
					} catch (NameNotFoundException e1) {};
					data.setAppIcon(mAppIcon);
					
					
					mAppListData.add(data);
					
				}
				
				// An empty message is enough because handler reads the results from the shared
				// fields; it is sent only after every row has been added.
				Message message = new Message();
				handler.sendMessage(message);					
				
			};
		};
	};
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs on the main thread and can touch the views.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
						
			mInstallAppCount.setText(String.valueOf(mInstallAppCnt));
			
			AppListCustomAdapter customAdapter = new AppListCustomAdapter(RemoveAppMainActivity.this, 0, mAppListData);
			mAppListView.setAdapter(customAdapter);
			mAppListView.setScrollingCacheEnabled(false);
			mAppListView.setFastScrollEnabled(true);
			
			// Cleared only after the new adapter is in place, which re-enables the select-all box
			// and lets the next rebuild start.
			mReloadFlg = false;
			progressDialog.dismiss();	
		};
	};
	
	private List<AppListCustomData> mAppListData = new ArrayList<AppListCustomData>();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(Menu.NONE, MENU_APP_SORT_NAME, Menu.NONE, R.string.menu_sort_app_name).setIcon(android.R.drawable.ic_menu_sort_alphabetically);
		menu.add(Menu.NONE, MENU_APP_SORT_SIZE, Menu.NONE, R.string.menu_sort_app_size).setIcon(android.R.drawable.ic_menu_sort_by_size);	
		menu.add(Menu.NONE, MENU_MOREAPPS, Menu.NONE, R.string.menu_portal).setIcon(android.R.drawable.ic_menu_zoom);
		menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, R.string.menu_feed).setIcon(android.R.drawable.ic_menu_send);

		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Only the option that switches to the other order is shown; the one matching the current
		// order is hidden.
		if(mSelectOrderBy.equals("appName ASC")){ 
			menu.findItem(MENU_APP_SORT_NAME).setVisible(false);
			menu.findItem(MENU_APP_SORT_SIZE).setVisible(true);
		}else if(mSelectOrderBy.equals("appSize_device DESC")){
			menu.findItem(MENU_APP_SORT_SIZE).setVisible(false);
			menu.findItem(MENU_APP_SORT_NAME).setVisible(true);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case MENU_QUIT:
			Intent intentFinish = new Intent();
			intentFinish.putExtra("AppFinishKey", "AppFINISH");
			// Returns RESULT_OK with the "AppFinishKey" extra to the activity that started this
			// one for a result, then closes.
			setResult(RESULT_OK,intentFinish);
			finish();			
			return true;
			
		case MENU_APP_SORT_NAME:
		// Both sort items toggle between the two orders, so the outcome depends on the current
		// order, not on which item was chosen; onPrepareOptionsMenu shows only one at a time.
		case MENU_APP_SORT_SIZE:
			
			if(mSelectOrderBy.equals("appName ASC")){
				mSelectOrderBy = "appSize_device DESC";
			}else if(mSelectOrderBy.equals("appSize_device DESC")){
				mSelectOrderBy = "appName ASC";
			}
			
			setAppData();
			return true;
			
		case MENU_MOREAPPS:
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.menu_protal_url)));
			startActivity(intent);
			return true;
			
		case MENU_FEEDBACK:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			alertDialogBuilder.setTitle(R.string.menu_feed_title);
			alertDialogBuilder.setMessage(R.string.menu_feed_message);
			alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",getString(R.string.menu_feed_add), null));
				      sendIntent.putExtra(Intent.EXTRA_TEXT, "");
				      // The mail subject is the app name in square brackets followed by "Support",
				      // sent to the address held in the menu_feed_add string.
				      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "["+getString(R.string.app_name)+"]"+"Support");
				      startActivity(sendIntent);
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.app_dialog_negative,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
				}
			});
			alertDialogBuilder.setCancelable(true);
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	
	};
	
	private GetAppLocation appLocation;
	private GetAppSize appSize;
	private Intent intentUpdate;
	
	/**
	 * Must run on the main thread before runnableUpdate, because that thread reads pm,
	 * intentUpdate, appLocation and appSize from these fields.
	 */
	public void checkUpdateApp(){

		mainStore = new MainStore(RemoveAppMainActivity.this);
		appLocation = new GetAppLocation(RemoveAppMainActivity.this);
		appSize = new GetAppSize(RemoveAppMainActivity.this);

		intentUpdate = new Intent();
		intentUpdate.setAction(Intent.ACTION_MAIN);
		intentUpdate.addCategory(Intent.CATEGORY_LAUNCHER);
		pm=getPackageManager();
		
		new Thread(runnableUpdate).start();
		
	};
	
	private Runnable runnableUpdate = new Runnable() {
		
		@Override
		public void run() {
			
			// Results are per launcher activity, not per package, so an app with two launcher
			// activities is visited twice; the second visit finds the row already stored and takes
			// the update path.
			List<ResolveInfo> mList = pm.queryIntentActivities(intentUpdate, 0);
			
			int mLoopCnt = 0;
			PackageInfo mPackageInfo = null;
			
			for(ResolveInfo item : mList){
				
				String mCheckAppName;
				String mCheckPackageName;
				String mCheckAppVersionName;
				String mCheckAppVersionCode;
				String mCheckAppType;
				String mCheckAppUpdatedAt;
				boolean moveDisable = true;

				ApplicationInfo info = null;
				try {
					info = pm.getApplicationInfo(item.activityInfo.packageName, 0);
				} catch (NameNotFoundException e1) {continue;};
				mPackageInfo = null;
				try {
					mPackageInfo = pm.getPackageInfo(info.packageName,PackageManager.GET_UNINSTALLED_PACKAGES|PackageManager.GET_DISABLED_COMPONENTS|PackageManager.GET_SIGNATURES);
				} catch (NameNotFoundException e) {};
				
				// With no PackageInfo there is no version data, and the package is stored as
				// "DeviceOnly" with null version fields.
				boolean dataOnly = mPackageInfo == null;
				if (dataOnly) {
					mCheckAppName = info.loadLabel(pm).toString();
					mCheckPackageName = info.packageName;
					mCheckAppVersionName = null;
					mCheckAppVersionCode = null;
					mCheckAppType = "DeviceOnly";
					moveDisable = true;
				}else {
					// FLAG_EXTERNAL_STORAGE marks an app already installed on external storage;
					// apps on the device are "onDevice" only if toSdCardCheck says they could be
					// moved.
					if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					
						mCheckAppName = info.loadLabel(pm).toString();
						mCheckPackageName = info.packageName;
						mCheckAppVersionName = mPackageInfo.versionName;
						mCheckAppVersionCode = String.valueOf(mPackageInfo.versionCode);
						mCheckAppType = "onSdCard";
						moveDisable = false;
					
					} else {
					
						mCheckAppName = info.loadLabel(pm).toString();
						mCheckPackageName = info.packageName;
						mCheckAppVersionName = mPackageInfo.versionName;
						mCheckAppVersionCode = String.valueOf(mPackageInfo.versionCode);
						mCheckAppType = "onDevice";
						
							if(appLocation.toSdCardCheck(info, pm)){
								moveDisable = false;
							}else{
								moveDisable = true;
							}
					}
				}

				// Any app that cannot be moved is stored as "DeviceOnly", overriding the type
				// picked above.
				if (moveDisable) {
					mCheckAppType = "DeviceOnly";
				}		
					
				if(mainStore.getPackage(mCheckPackageName).length==0){
					
					String appPath = info.publicSourceDir;
					// The updated date comes from the APK file's modification time; Calendar.MONTH
					// counts from 0, hence the +1, and no field is zero-padded.
					long lastModified = new File(appPath).lastModified();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(lastModified);

					int mYear = cal.get(Calendar.YEAR);
					int mMonth = cal.get(Calendar.MONTH) + 1;
					int mDay = cal.get(Calendar.DAY_OF_MONTH);

					mCheckAppUpdatedAt = mYear + "-" + mMonth + "-" + mDay;

					mainStore.add(mCheckPackageName, mCheckAppName,
							mCheckAppVersionName, mCheckAppVersionCode, mCheckAppUpdatedAt, mCheckAppType);

					// New rows request their size with "NewInsert", the same tag used below when
					// the version code has changed.
					appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
							pm, mCheckAppType, "NewInsert");
					
				}else{

					// Existing rows without a version name, i.e. the no-PackageInfo case, are
					// neither updated nor re-sized.
					if(mCheckAppVersionName != null){
						
						String[] version = mainStore.getWhereFromPkg(mCheckPackageName, "appVersionCode");
						String[] appName = mainStore.getWhereFromPkg(mCheckPackageName, "appName");
						
						String appPath = info.publicSourceDir;
						long lastModified = new File(appPath).lastModified();

						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(lastModified);

						int mYear = cal.get(Calendar.YEAR);
						int mMonth = cal.get(Calendar.MONTH) + 1;
						int mDay = cal.get(Calendar.DAY_OF_MONTH);

						mCheckAppUpdatedAt = mYear + "-" + mMonth + "-" + mDay;

						// Version codes are compared as strings against the first stored value; a
						// change rewrites the row and requests sizes as "NewInsert", while a label
						// change alone rewrites the row and requests them as "Update".
						if(!mCheckAppVersionCode.equals(version[0])){
							
							mainStore.update(mCheckPackageName, mCheckAppName,
									mCheckAppVersionName, mCheckAppVersionCode, mCheckAppUpdatedAt, mCheckAppType);
							
							appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
									pm, mCheckAppType, "NewInsert");
							
						} else if(!mCheckAppName.equals(appName[0])){

							mainStore.update(mCheckPackageName, mCheckAppName,
									mCheckAppVersionName, mCheckAppVersionCode, mCheckAppUpdatedAt, mCheckAppType);
							
							if(mCheckAppType.equals("onSdCard")){
								appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
										pm, mCheckAppType, "Update");
							}else{
								appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
										pm, mCheckAppType, "Update");
							};
							
						} else {
							
							// An unchanged app still gets a size request with "Update"; both
							// location branches pass the same arguments.
							if(mCheckAppType.equals("onSdCard")){
								
								appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
										pm, mCheckAppType, "Update");
							
							}else{
								appSize.invokeGetPkgSize(mLoopCnt, mCheckPackageName,
										pm, mCheckAppType, "Update");
							};
							
						};
					}
				};
					
				mLoopCnt++;
			}
			
			// Called on this background thread once every package has been handled, so the list is
			// rebuilt from the updated store.
			setAppData();
		};
	};
	
	@Override 
	public void onStart() { 
	    super.onStart(); 
	}
	
	@Override 
	public void onStop() { 
	    super.onStop(); 
	}

	@Override
	protected void onPause() { 
	    super.onPause();
	};

	@Override
	protected void onRestart() { 
	    super.onRestart();
	};
	
	@Override 
	protected void onResume() { 
	    super.onResume();
	    
	    // A new spinner is shown on every resume; cancelling it closes the activity, and handler
	    // dismisses it when the rebuild finishes.
	    progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.app_data_reload));
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	    
	    checkUpdateApp();
	};


	@Override 
	protected void onDestroy() { 
	    super.onDestroy();
	    // Ad resources are released only under the same flag that created them in onCreate, and
	    // adLayout is checked because it is set only on that path.
	    if(!isRemoveAd) {
	    	if (adLayout != null) {
	    		adLayout.onDestroy(); 
	    	}
	        AdManager.onDestroy();
	    }
	};
}
