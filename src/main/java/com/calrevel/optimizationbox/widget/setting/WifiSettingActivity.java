/*
 * Flips Wi‑Fi on or off each time the activity is opened, then calls FunctionStatus.updateWidget
 * and closes without showing content.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Window;

import com.calrevel.optimizationbox.widget.FunctionStatus;

public class WifiSettingActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       WifiManager wifi= (WifiManager) getSystemService(Context.WIFI_SERVICE);
       if(!(wifi.isWifiEnabled())){    //若wifi關閉則開啟
           wifi.setWifiEnabled(true);   
       }
       else{
           wifi.setWifiEnabled(false);  
       }
       // Runs right after the enable request, so the Wi‑Fi state may not have finished changing
       // yet.
       FunctionStatus.updateWidget(this);
       finish();
       
    }
}
