/*
 * Screen with a single optimize button that also shows an ad banner unless a stored flag says ads
 * are removed. onCreate reads the boolean PREF_KEY_REMOVE_AD from the private preferences file
 * pref_inapp and picks one of two layouts from it. The same field later decides whether ad
 * teardown runs in onDestroy. A tap on the button starts OptimizeProgressActivity, guarded by the
 * static isOptimization flag. Pausing sets ManageSystemMainActivity.quit_flag.
 */
package com.calrevel.optimizationbox.managesystem;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrevel.optimizationbox.R;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class SystemOptimizeActivity extends Activity implements
		View.OnClickListener {
	public static Boolean quit_flag = true;
	private Button onekey_optimize;
	/**
	 * Static, so it outlives this activity instance; this class only sets it to true, and while it
	 * stays true taps on the button start nothing.
	 */
	static boolean isOptimization = false;
	private boolean isRemoveAd = false;
	
	/** 声明一个AdLayout对象 */
	private AdLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences pref_inapp = getSharedPreferences("pref_inapp", MODE_PRIVATE);
		isRemoveAd = pref_inapp.getBoolean("PREF_KEY_REMOVE_AD", false);
		
		if(!isRemoveAd) {
			setContentView(R.layout.manage_system_system_optimize);
		} else {
			setContentView(R.layout.inapp_manage_system_system_optimize);
		}
		
		onekey_optimize = (Button) findViewById(R.id.btn_optimize);
		onekey_optimize.setOnClickListener(this);
		
		// When ads are removed this block is skipped and adLayout stays null, which is why
		// onDestroy checks it before use.
		if(!isRemoveAd) {
			//Init AdLayout
			adLayout = (AdLayout) findViewById(R.id.adlayout);
			
			//Optional:add the AdLayoutListener
			adLayout.setAdLayoutListener(new AdLayoutListener() {
				@Override
				public void onReceiveAd(int viewId) {
				}
				@Override
				public void onFailedToReceiveAd(int viewId) {
				}
				@Override
				public void onClickAd(int viewId) {
				}
			});
		}
	}


	@Override
	protected void onPause() {
		// Sets the main screen's static flag, not this class's own quit_flag.
		ManageSystemMainActivity.quit_flag = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_optimize:
			if (!isOptimization) {
				isOptimization = true;
				Intent i = new Intent(this, OptimizeProgressActivity.class);
				startActivity(i);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(!isRemoveAd) {
			if(adLayout != null) {
				adLayout.onDestroy();
			}
			
			// Ad teardown runs only when ads were enabled, matching the branch taken in onCreate.
			AdManager.onDestroy();
		}
	}
}
