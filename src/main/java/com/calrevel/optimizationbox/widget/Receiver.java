package com.calrevel.optimizationbox.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Redraws all widgets when the Wi-Fi, GPS provider, Bluetooth or airplane mode state changes, and
 * switches Bluetooth on the widget's Bluetooth button. All other actions are ignored.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        	FunctionStatus.updateWidget(context);
        } else if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
        	// 收到GPS有改變時的廣播
        	FunctionStatus.updateWidget(context);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
        	// 收到藍芽有改變時的廣播
        	FunctionStatus.updateWidget(context);
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
        	// 收到飛航模式改變時的廣播
        	FunctionStatus.updateWidget(context);
        } else if ("com.hd.appall.optimizationbox_pro.widget.setting.BLUETOOTH".equals(intent.getAction())) {
        	// The widget's Bluetooth button switches Bluetooth; the state-change broadcast redraws.
        	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        	if (mAdapter != null) {
        		if (mAdapter.isEnabled()) mAdapter.disable();
        		else mAdapter.enable();
        	}
        }
    }
    
}
