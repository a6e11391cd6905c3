/*
 * Requests an app's code, data and cache size through PackageManager.getPackageSizeInfo, looked up
 * once by reflection, and stores the result in MainStore when the callback arrives.
 * invokeGetPkgSize returns before the size is known. The PkgSizeObserver made for each call
 * carries the app type and the NewInsert or update mode, and these decide which MainStore call and
 * which column receive the total.
 */
package com.calrevel.optimizationbox.applicationinfo;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.calrevel.optimizationbox.database.MainStore;

import java.lang.reflect.Method;

public class GetAppSize {
	//App Size
    private static Method mdGetPackageSizeInfo;
    
    private MainStore mainStore;
    private Context c;
    
    static{
        // If the method cannot be found the field stays null and every later request does nothing.
        try {
            mdGetPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", 
                   new Class[] { String.class, IPackageStatsObserver.class });
        } catch(Exception e) {}
    }
    
    public GetAppSize(Context context){
    	this.c = context;
    	mainStore = new MainStore(c);
    }
    
    public void invokeGetPkgSize(int idx, String pkgName, PackageManager pm, String appType, String dbType) { 
        if (mdGetPackageSizeInfo != null) {
            try {
                // Each request gets its own observer, so the type and mode of concurrent calls do
                // not mix.
                mdGetPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver(idx, appType, dbType));
            } catch(Exception e) {}
        }
    } 
    
    class PkgSizeObserver extends IPackageStatsObserver.Stub {
        int mIdx;
        String mAppType;
        String mDbType;
        
        PkgSizeObserver(int idx, String appType, String dbType) {
            mIdx = idx;
            mAppType = appType;
            mDbType = dbType;
        }
        
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // Sums code, data and cache bytes only; PackageStats' external-storage sizes are not
            // added.
            long total_size = pStats.dataSize + pStats.cacheSize + pStats.codeSize;
            
            // For NewInsert, onSdCard puts the total in addSize's second size argument and 0 in
            // the first, other types the reverse; any other mode updates the named column instead.
            if(mDbType.equals("NewInsert")){
                if(mAppType.equals("onSdCard")) {
                    mainStore.addSize(pStats.packageName, 0, total_size);
                } else {
                    mainStore.addSize(pStats.packageName, total_size, 0);
                }
            } else {
                if(mAppType.equals("onSdCard")) {
                    mainStore.updateSize(pStats.packageName, "appSize_sdcard", total_size);
                } else {
                    mainStore.updateSize(pStats.packageName, "appSize_device", total_size);
                }
            }
        }
    }
    
}
