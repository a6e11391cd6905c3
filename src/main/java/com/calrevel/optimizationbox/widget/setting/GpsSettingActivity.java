/*
 * Trampoline activity for the widget's GPS control. Each launch starts the location settings
 * screen, asks FunctionStatus to refresh the widget, and finishes.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.calrevel.optimizationbox.widget.FunctionStatus;

/**
 * Has no UI: an app cannot switch GPS itself, so each launch opens the system's location settings,
 * refreshes the widget and closes.
 */
public class GpsSettingActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       // This must come before any content is set, and none ever is.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
       FunctionStatus.updateWidget(this);
       // Finishing at once keeps this empty activity off the back stack.
       finish();
       
    }
}
