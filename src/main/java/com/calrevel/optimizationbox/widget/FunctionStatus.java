/*
 * Reports the on/off states of device features for the home-screen widgets, keyed by a widget
 * drawable resource id. It also toggles auto-rotation, reads the sound mode from the app's
 * preferences, and redraws every 1x1 and 4x1 widget. getNowStatus routes to one checker and stores
 * its result in the matching static flag, so each flag holds the last value read. All methods are
 * static, so callers need no Activity instance.
 */
package com.calrevel.optimizationbox.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.calrevel.optimizationbox.R;

public class FunctionStatus extends Activity {
    // Wi-Fi狀態
    static boolean isWifi = false;
    // GPS狀態
    static boolean isGps = false;
    // 藍芽狀態
    static boolean isBluetooth = false;
    // 飛航模式狀態
    static boolean isAirplaneMode = false;
    // 螢幕旋轉狀態
    static boolean isScreenRotation = false;
    // 省電狀態
    static boolean isBattery = false;
    // 亮度狀態
    static boolean isBrightness = false;
	
    /**
     * Returns false for any id not matched below; the static flags are written only as a side
     * effect.
     */
    public static boolean getNowStatus(Context context, int type) {
        boolean NowStatus = false;

        if (type == R.drawable.widget_wifi) {
        	isWifi = isWifiStatus(context);
        	
        	NowStatus = isWifi;        	
        } else if (type == R.drawable.widget_gps) {	// GPS Status
        	isGps = isGpsStatus(context);
        	
        	NowStatus = isGps;
        } else if (type == R.drawable.widget_bluetooth) {	// Bluetooth Status
        	isBluetooth = isBluetoothStatus(context);
        	
        	NowStatus = isBluetooth;
        } else if (type == R.drawable.widget_airplane_mode) {	// AirplaneMode Status
        	isAirplaneMode = isAirplaneModeStatus(context);
        	
        	NowStatus = isAirplaneMode;
        } else if (type == R.drawable.widget_screen_rotation) {	// ScreenRotation Status
        	isScreenRotation = isScreenRotationStatus(context);
        	
        	NowStatus = isScreenRotation;
        } else if (type == R.drawable.widget_battery) {	// Battery Status
        	isBattery = isBatteryStatus(context);
        	
        	NowStatus = isBattery;
        }
        	
        return NowStatus;
    }
    
    // Wi-Fi狀態
    public static boolean isWifiStatus(Context context) {
    	WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	
        // Reports whether the Wi-Fi radio is enabled, not whether a network is connected.
        return wifi.isWifiEnabled();
    }
    
    // GPS狀態
    public static boolean isGpsStatus(Context context) {
        // The setting is a comma-separated provider list; a substring search for the GPS provider
        // name decides the result, and a null setting means off.
        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        
        if(provider != null) return provider.indexOf(LocationManager.GPS_PROVIDER, 0) >= 0;
        
        return false;
    }
    
    // 藍芽狀態
    public static boolean isBluetoothStatus(Context context) {
    	// The default adapter is null on devices without Bluetooth, which counts as off.
    	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        
        return (mAdapter != null && mAdapter.isEnabled());
    }
  
    // 飛航模式狀態
    public static boolean isAirplaneModeStatus(Context context) {
    	// A missing setting defaults to 0, which reads as off.
    	int airplaneMode = Settings.System.getInt(context.getContentResolver(),
    			 Settings.System.AIRPLANE_MODE_ON, 0);
    	
    	return airplaneMode != 0;
    }
    
    // 螢幕旋轉狀態
    public static boolean isScreenRotationStatus(Context context) {
    	int rotationMode = Settings.System.getInt(context.getContentResolver(),
    			Settings.System.ACCELEROMETER_ROTATION, 0);
    	
    	return rotationMode != 0;
    }
    
    // 螢幕旋轉開關控制
    public static void setScreenRotationStatus(Context context) {
    	// Flips the auto-rotate setting: 0 becomes 1 and any other value becomes 0. Writing system
    	// settings needs the WRITE_SETTINGS permission.
    	int rotationMode = Settings.System.getInt(context.getContentResolver(),
    			Settings.System.ACCELEROMETER_ROTATION, 0);
    	
    	if (rotationMode == 0)
    		Settings.System.putInt(context.getContentResolver(), 
    				Settings.System.ACCELEROMETER_ROTATION, 1);
    	else
    		Settings.System.putInt(context.getContentResolver(), 
    				Settings.System.ACCELEROMETER_ROTATION, 0);
    	
    	// Redraws so the rotation button shows the new state right away.
    	updateWidget(context);
    }
    
    // 省電狀態
    public static boolean isBatteryStatus(Context context) {
    	// This reads the app's own private preference, not a system setting.
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("BATTERY_PREF_KEY", false);
    }
    
    // 音效狀態
    public static String getSoundStatus(Context context) {
    	// Any stored value other than the two known modes, or no stored value, maps to
    	// mediaNormal, so callers see only three results.
    	String NowSound = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("SOUND_PREF_KEY", "");
    	
        if (NowSound.equals("mediaSilent")) return "mediaSilent";
        else if (NowSound.equals("mediaVibrate")) return "mediaVibrate";
        
		return "mediaNormal";
    }
    
    /**
     * Calls each provider's static updateAppWidget for every placed instance; with none placed,
     * the loops do nothing.
     */
    public static void updateWidget(Context context) {
		ComponentName thisWidget1x1 = new ComponentName(context, WidgetProvider1x1.class);
        int[] appWidgetIds1x1 = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget1x1);
        for (int appWidgetid : appWidgetIds1x1) {
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            WidgetProvider1x1.updateAppWidget(context, awm, appWidgetid);
        }

        ComponentName thisWidget4x1 = new ComponentName(context, WidgetProvider4x1.class);
        int[] appWidgetIds4x1 = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget4x1);
        for (int appWidgetid : appWidgetIds4x1) {
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            WidgetProvider4x1.updateAppWidget(context, awm, appWidgetid);
        }
	}
}
