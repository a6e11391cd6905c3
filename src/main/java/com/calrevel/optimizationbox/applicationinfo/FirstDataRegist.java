/*
 * Scans the device's launcher activities once and adds a MainStore row for each package that is
 * not stored yet, while a spinner dialog that cannot be cancelled stays on screen. atNewData must
 * run first: it sets the context, store, location and size helpers, launcher intent and package
 * manager that the background runnable reads. Each entry is classed as DeviceOnly, onSdCard or
 * onDevice and stamped with its APK's last-modified date. Its row is added, and then GetAppSize is
 * asked for the package size, whose callback writes into that row later. The per-app fields are
 * overwritten on every pass.
 */
package com.calrevel.optimizationbox.applicationinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.database.MainStore;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class FirstDataRegist {
	private PackageManager pm;
	private Intent intent;
	private MainStore mainStore;
	private GetAppLocation appLocation;
	private GetAppSize appSize;
	
	private Context context;
	
	/**
	 * Launcher activities from the query; a package with several launcher activities appears once
	 * per activity, so the same package name can come up more than once.
	 */
	private List<ResolveInfo> mList;
	
	private String mAppName = "";
	private String mPackageName = "";
	private String mAppType = "";
	private String mAppVersionName = "";
	private String mAppVersionCode = "";
	private String mAppUpdatedAt = "";
	
	private PackageInfo mPackageInfo;
	
	private ProgressDialog progressDialog;

	public void atNewData(final Context ctx){
		context = ctx;
		
		mainStore = new MainStore(context);
		appLocation = new GetAppLocation(context);
		appSize = new GetAppSize(context);
		
		intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		pm = context.getPackageManager();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getString(R.string.app_first_data_insert));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		new Thread(runnable).start();
	}
	
	private Runnable runnable = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			mList = pm.queryIntentActivities(intent, 0);
            
            // Counts only newly inserted packages, so the index handed to GetAppSize runs 0, 1, 2
            // in insertion order rather than following positions in mList.
            int mLoopCnt = 0;
            
            for (ResolveInfo item : mList) {
                boolean mAppLocFlg = true;
                ApplicationInfo info = null;
                
                // A package uninstalled while the scan runs is skipped.
                try {
                    info = pm.getApplicationInfo(item.activityInfo.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) { continue; }
                
                try {
                    // A failed lookup is not fatal: mPackageInfo becomes null and the app is
                    // recorded as DeviceOnly with empty version strings.
                    mPackageInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
                } catch (PackageManager.NameNotFoundException e) { mPackageInfo = null; }
                
                boolean noPackageInfo;
                if(mPackageInfo == null) {
                    noPackageInfo = true;
                } else {
                    noPackageInfo = false;
                }
                
                if(noPackageInfo) {
                    //a. (Device Only)
                    mAppName = info.loadLabel(pm).toString();
                    mPackageName = info.packageName;
                    mAppVersionName = "";
                    mAppVersionCode = "";
                    mAppType = "DeviceOnly";
                } else if((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    //b. (On the SD Card)
                    mAppName = info.loadLabel(pm).toString();
                    mPackageName = info.packageName;
                    mAppVersionName = mPackageInfo.versionName;
                    mAppVersionCode = String.valueOf(mPackageInfo.versionCode);
                    mAppType = "onSdCard";
                    mAppLocFlg = false;
                } else {
                    //c. (Device App)
                    mAppName = info.loadLabel(pm).toString();
                    mPackageName = info.packageName;
                    mAppVersionName = mPackageInfo.versionName;
                    mAppVersionCode = String.valueOf(mPackageInfo.versionCode);
                    mAppType = "onDevice";
                    
                    // An internal app stays onDevice only when toSdCardCheck reports it movable;
                    // otherwise mAppLocFlg stays true and the type becomes DeviceOnly below.
                    mAppLocFlg = appLocation.toSdCardCheck(info,pm) ? false: true; 
                }
                
                // apps that cannot be moved are stored as device only
                if(mAppLocFlg) {
                    mAppType = "DeviceOnly";
                }
                
                //app update date
                String filePath = info.publicSourceDir;
                File file = new File(filePath);
                
                // File.lastModified returns 0 when the file is missing or unreadable, which yields
                // the epoch date.
                long lastmod = file.lastModified();
                
                Calendar cal = Calendar.getInstance();
                
                cal.setTimeInMillis(lastmod);
                
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                // Calendar.MONTH is zero-based, so January (0) is stored as 1.
                mMonth += 1;
                int mDay = cal.get(Calendar.DATE);
                
                // Month and day are not zero-padded here; SetAppFormat.setFormat splits on "-" and
                // pads them for display.
                mAppUpdatedAt = mYear+"-"+mMonth+"-"+mDay;
                
                if(mainStore.getPackage(mPackageName).length == 0) {
                    
                    // The row comes first: the size request returns at once and its observer
                    // writes the size into this row on its own.
                    mainStore.add(mPackageName, mAppName, mAppVersionName, mAppVersionCode, mAppUpdatedAt, mAppType);
                    // The NewInsert mode makes the observer call addSize rather than updateSize,
                    // and mAppType picks whether the total goes to the device or card size.
                    appSize.invokeGetPkgSize(mLoopCnt, info.packageName, pm, mAppType, "NewInsert");
                    
                    mLoopCnt++;
                }
            }

            // Dismissed when the loop ends, even if size callbacks are still outstanding.
            progressDialog.dismiss();
		}
	};
}
