/*
 * Trampoline activity for the widget's airplane mode control. Each launch starts the system
 * settings screen, asks FunctionStatus to refresh the widget, and finishes.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.calrevel.optimizationbox.widget.FunctionStatus;

/**
 * Has no UI: an app cannot switch airplane mode itself, so each launch opens the system's airplane
 * mode settings, refreshes the widget and closes.
 */
public class AirplaneModeSettingActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       // No content view is ever set, so the no-title request can still be made here.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
       // The widget is refreshed at launch time, right after the settings screen is started.
       FunctionStatus.updateWidget(this);
       // Finishing at once keeps this empty activity off the back stack.
       finish();
       
    }
}
