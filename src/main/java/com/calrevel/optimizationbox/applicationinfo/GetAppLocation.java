/*
 * Decides whether an installed app could be moved to external storage, from its flags and its
 * declared install location read by reflection.
 */
package com.calrevel.optimizationbox.applicationinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GetAppLocation {
	private boolean mLocationFLG = false;
	private int mInsLocation = -1;
	private PackageInfo pkg;
	
	public GetAppLocation(Context context){
		
	}
	
	public boolean toSdCardCheck(ApplicationInfo info, PackageManager pm) {
        boolean canBe = false;
        
        // installLocation is read by reflection
        try {            
            mInsLocation = ApplicationInfo.class.getField("installLocation").getInt(info);
            mLocationFLG = true;
        } catch (Exception e) {
            mLocationFLG = false;
        }
        
        // fall back to the installLocation of the PackageInfo
        if(!mLocationFLG) {
            // If the package lookup or this field read fails, the app is treated as not movable
            // and false is returned.
            try {
                pkg = pm.getPackageInfo(info.packageName, PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e1) {
                return canBe;
            }
            try {
                mInsLocation = PackageInfo.class.getField("installLocation").getInt(pkg);
            } catch (Exception e) {
                return canBe;
            }
        }
        
        // 0x20000000: forward locked app
        if((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            // An app already on external storage counts as movable whatever its declared location.
            canBe = true;
        } else if((info.flags & 0x20000000) == 0 &&
                (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                (mInsLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL ||
                mInsLocation == PackageInfo.INSTALL_LOCATION_AUTO)) {
            // Reached only for apps that are not forward locked, not system apps, and declare
            // preferExternal or auto; internalOnly or any other value leaves false.
            canBe = true;
        }
        
        return canBe;
    }
}
