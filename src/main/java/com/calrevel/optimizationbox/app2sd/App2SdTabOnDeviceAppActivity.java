/*
 * Fixes the base grid to the onDevice type, with its header and the text shown when the grid is
 * empty.
 */
package com.calrevel.optimizationbox.app2sd;

import com.calrevel.optimizationbox.R;

/* App2SD Tab: apps on the device that can move to the SD card */
public class App2SdTabOnDeviceAppActivity extends App2SdTabBaseActivity {

	public App2SdTabOnDeviceAppActivity() {
		super("onDevice", R.string.app_2_sd_to_sdcard, R.string.app_2_sd_not_to_sdcard);
	}
}
