/*
 * Toggles automatic screen rotation on launch: an accelerometer rotation setting of 0 (also the
 * default when unset) becomes 1 and any other value becomes 0, after which the widget is refreshed
 * and the activity closes without showing a layout.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.calrevel.optimizationbox.widget.FunctionStatus;

public class ScreenRotationSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int accelerometerRotation = Settings.System.getInt(
				getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (accelerometerRotation == 0) {
			Settings.System.putInt(getContentResolver(),	
					Settings.System.ACCELEROMETER_ROTATION, 1);
		} else {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		}
		FunctionStatus.updateWidget(this);
		finish();
	}
}
