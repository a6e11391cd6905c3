/*
 * Fixes the base grid to the DeviceOnly type and its header, and passes 0 so the empty grid shows
 * no message.
 */
package com.calrevel.optimizationbox.app2sd;

import com.calrevel.optimizationbox.R;

/* App2SD Tab: apps that cannot be moved (no empty message) */
public class App2SdTabDeviceOnlyAppActivity extends App2SdTabBaseActivity {

	public App2SdTabDeviceOnlyAppActivity() {
		super("DeviceOnly", R.string.app_2_sd_to_device_only, 0);
	}
}
