/*
 * Fixes the base grid to the onSdCard type, which also selects the SD size column and the SD
 * storage figures.
 */
package com.calrevel.optimizationbox.app2sd;

import com.calrevel.optimizationbox.R;

/* App2SD Tab: apps on the SD card, which can move back to the device */
public class App2SdTabOnSdcardAppActivity extends App2SdTabBaseActivity {

	public App2SdTabOnSdcardAppActivity() {
		super("onSdCard", R.string.app_2_sd_to_device, R.string.app_2_sd_not_to_device);
	}
}
