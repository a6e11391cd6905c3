/*
 * Each launch steps the screen brightness through a cycle chosen from the current system level
 * expressed as a percentage: 100% goes to 10%, 10% goes to the 50% level with automatic mode, 50%
 * goes to a remembered percentage, and anything else goes to 100%. Each step writes the system
 * setting, sets the window's own brightness so the change shows at once, and labels the result.
 * The widget is then refreshed, and a Timer closes the activity after one second.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.widget.FunctionStatus;

import java.util.Timer;
import java.util.TimerTask;

public class BrightnessSettingActivity extends Activity {
	    @SuppressWarnings("unused")
		private int mBrightnessValue;
		private String mBrightnessStr;
		@SuppressWarnings("unused")
		private String mBrightnessMode;
		private TextView mBrightness;
		private int mNowBrightness = 0;
		private int MIN_BRIGHTNESS = 4;
		private int MAX_BRIGHTNESS = 255;
		private Timer timer;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.widget_brightness_mode);
			mBrightness = (TextView) findViewById(R.id.widgetBrightnessSet);
            // The setting name comes from a string resource; its value must parse as an integer or
            // onCreate throws.
            mBrightnessStr = Settings.System.getString(getContentResolver(), getString(R.string.brightness_setting_screen));
            mBrightnessValue= Integer.parseInt(mBrightnessStr);
    		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
    		// BRIGHTNESS_PREF_KEY holds a raw level, not a percentage. A value of 0 means nothing
    		// is stored yet, so the current level is saved and used.
    		mNowBrightness = pref.getInt("BRIGHTNESS_PREF_KEY", 0);
    		if (mNowBrightness == 0) {
				mNowBrightness = changePercentage(mBrightnessValue);
				Editor editor = pref.edit();
				editor.putInt("BRIGHTNESS_PREF_KEY", mBrightnessValue);
				editor.commit();
			} else {
				mNowBrightness = changePercentage(mNowBrightness);
			}
    		
    		// Example cycle: level 255 gives percentage 100, so 10% is applied as level 29; 29
    		// gives 10, so level 130 is applied; 130 gives 50, so the remembered value is applied.
    		if(changePercentage(mBrightnessValue) == 100) 
    		{
				setBrightnessModeManual();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, changeBrightness(10));
				lp.screenBrightness = (float) changeBrightness(10) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(10);
				mBrightness.setText("Brightness 10%");
			}
			else if(changePercentage(mBrightnessValue) == 10) 
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, changeBrightness(50));
				lp.screenBrightness = (float) changeBrightness(50) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				// This branch writes level 130, then switches to automatic mode and labels it
				// Auto.
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				mBrightness.setText("Brightness Auto");
			}
			else if(changePercentage(mBrightnessValue) == 50) 
			{
				setBrightnessModeManual();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, changeBrightness(mNowBrightness));
				lp.screenBrightness = (float) changeBrightness(mNowBrightness) / MAX_BRIGHTNESS;
											
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(mNowBrightness);
				mBrightness.setText("Brightness " + mNowBrightness + "%");
			}
			else
			{
				setBrightnessModeManual();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, changeBrightness(100));
				lp.screenBrightness = (float) changeBrightness(100) / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(100);
				mBrightness.setText("Brightness 100%");
			}
			
    		// The task must run after timer is assigned, because it cancels this timer.
    		timer = new Timer();
    		timer.schedule(finishTimerTask, 1000);
    		FunctionStatus.updateWidget(this);
		}
		
		//计算百分比
		public  int changePercentage(int value){
			int tmp = 0;
			tmp = (value - 4);
			double tmpv = tmp / 2.52;
			long tmpi = Math.round(tmpv);
			String s = Long.toString(tmpi);
			return Integer.parseInt(s);
		}
		
		//计算亮度
		public  int changeBrightness(int value){
			double tmp = value * 2.52 + 4;
			long tmpi = Math.round(tmp);
			String s = Long.toString(tmpi);
			int a = Integer.parseInt(s);
			if(a==0){
				a = MIN_BRIGHTNESS;
			}
			if(a>MAX_BRIGHTNESS){
				a =MAX_BRIGHTNESS;
			}
			return a;
		}
		
		/**
		 * True only when the mode setting reads "1", the automatic mode value.
		 */
		public boolean getBrightnessMode() {
			mBrightnessMode = Settings.System.getString(getContentResolver(), "screen_brightness_mode");
			if (mBrightnessMode.equals("1")){
				return true;
			}
			else{
			 	return false;
			}
		}
		
		public void setBrightnessModeAuto() {
			mBrightnessMode = Settings.System.getString(getContentResolver(), "screen_brightness_mode");
			if (mBrightnessMode.equals("1")) {
			} else {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		}
    
		/**
		 * Writes manual mode only when the current mode reads "1"; any other value is left alone.
		 */
		public void setBrightnessModeManual() {
			// 手动
			mBrightnessMode = Settings.System.getString(getContentResolver(), "screen_brightness_mode");
			if (mBrightnessMode.equals("1")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			} 
		
		}	
					
		/**
		 * Runs on the Timer's thread, cancelling the timer so no further tasks run, then finishing
		 * the activity.
		 */
		private TimerTask finishTimerTask = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				finish();
			}
		};
}
