/*
 * Lets the user set screen brightness with a seek bar, one-percent step buttons, fixed
 * 0/25/50/75/100% presets and an automatic preset. Each change is applied at once to both the
 * system setting and this window's attributes. Brightness is held on a 4–255 system scale but
 * shown as 0–100 percent, and changePercentage and changeBrightness convert between the two. At
 * creation the activity records the starting raw value and whether automatic mode was on. OK saves
 * the current value to preferences and closes, while Cancel, Back and the Quit menu item write the
 * recorded starting state back. Manual changes first switch the system mode from automatic to
 * manual, so the written level takes effect.
 */
package com.calrevel.optimizationbox.brightness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class BrightnessSettingMainActivity extends Activity {
	private TextView mBrightnessView;

	private Button mSetPlus;
	private Button mSetMinus;
	private Button mSetOk;
	private Button mSetCancel;

	private Button mBrightness0;
	private Button mBrightness25;
	private Button mBrightness50;
	private Button mBrightness75;
	private Button mBrightness100;
	private Button mBrightnessAuto;

	/**
	 * Raw brightness string read at startup. Cancel, Back and Quit parse it again to restore the
	 * original level unchanged.
	 */
	private String mBrightnessStr;
	private String mBrightnessMode;
	/**
	 * Current brightness on the 4–255 scale. Every manual control updates it, and OK is the only
	 * place it is stored.
	 */
	private int mBrightnessValue;
	/**
	 * Lower bound of the scale, matching the offset of 4 in both percent conversions, so 0% maps
	 * to 4.
	 */
	private int MIN_BRIGHTNESS = 4;
	private int MAX_BRIGHTNESS = 255;
	/**
	 * The seek bar runs 0–100, so its progress is the displayed percentage directly.
	 */
	private int MAX_SEEKBAR = 100;

	/**
	 * True only while the user drags the seek bar. Because of this, setProgress calls made by the
	 * buttons do not write the setting a second time.
	 */
	private boolean mSeekBarFLG = false;
	/**
	 * Records whether automatic mode was on when the screen opened. It picks the restore path when
	 * leaving without OK, regardless of mode changes made since.
	 */
	private boolean mAutoFLG = false;

	private final int MENU_QUIT = 0;
	private final int MENU_MOREAPPS = 1;
	private final int MENU_FEEDBACK = 2;

	/**
	 * Read from the in-app purchase preferences in onCreate. It picks the layout and decides
	 * whether the ad view is set up and later torn down.
	 */
	boolean isRemoveAd=false;

	private SeekBar mSeekBar;
	
	private AdLayout adLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		//inappでの購入状態を取得する
		SharedPreferences prefReset = getSharedPreferences("pref_inapp", MODE_PRIVATE);
		// The default of false means ads are shown when no purchase has been recorded. Both
		// layouts must provide every view id looked up below.
		isRemoveAd = prefReset.getBoolean("PREF_KEY_REMOVE_AD", false);
		if(!isRemoveAd){	
			setContentView(R.layout.brightness_setting_main);
		}
		else{			
			setContentView(R.layout.inapp_brightness_setting_main);
		} 		
		
				
		setTitle(getString(R.string.main_list_sub_brightness_settings));
		mBrightnessView = (TextView) findViewById(R.id.nowBrightness);

		mSetPlus = (Button) findViewById(R.id.brightnessPlus);
		mSetMinus = (Button) findViewById(R.id.brightnessMinus);
		mSetOk = (Button) findViewById(R.id.settingOk);
		mSetCancel = (Button) findViewById(R.id.settingCancel);

		mBrightness0 = (Button) findViewById(R.id.set0);
		mBrightness25 = (Button) findViewById(R.id.set25);
		mBrightness50 = (Button) findViewById(R.id.set50);
		mBrightness75 = (Button) findViewById(R.id.set75);
		mBrightness100 = (Button) findViewById(R.id.set100);
		mBrightnessAuto = (Button) findViewById(R.id.setAuto);

		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		mSeekBar.setMax(MAX_SEEKBAR); //MAX値を100に設定する

		//現在の明るさをテキストで取得する
		mBrightnessStr = Settings.System.getString(getContentResolver(),
				getString(R.string.brightness_setting_screen));
		// Parsing assumes the setting holds a decimal integer. A non-numeric value would throw
		// NumberFormatException here.
		mBrightnessValue = Integer.parseInt(mBrightnessStr);
		// In automatic mode the label shows the auto text instead of a percent, though the seek
		// bar below still reflects the stored level.
		if (getBrightnessMode()) {
			mAutoFLG = true;
			mBrightnessView
			.setText(getString(R.string.brightness_setting_auto));
		} else {
			mBrightnessView.setText(String.valueOf(changePercentage(mBrightnessValue))
					+ getString(R.string.brightness_setting_percentage));
		}

		mSeekBar.setProgress(changePercentage(mBrightnessValue));
		// Clamping happens after the seek bar is set, so percent steps start from the floor of the
		// scale while mBrightnessStr keeps the unclamped original for restoring.
		if (mBrightnessValue <= MIN_BRIGHTNESS) {
			mBrightnessValue = MIN_BRIGHTNESS;
		}

		//輝度のますの変更
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//タッチが終了したらフラグをfalseにし、コンテントの変更できなくする
				mSeekBarFLG = false;

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				//タッチを開始したらフラグをtrueにし、コンテントの変更を開始する
				mSeekBarFLG = true;

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only user drags pass this check. Programmatic setProgress from the buttons runs
				// while the flag is false, so it does not re-enter this write path.
				if (mSeekBarFLG) {
					//手動に戻す
					setBrightnessModeManual();
					//輝度を変更し、すぐに反映する
					Settings.System.putInt(getContentResolver(),
							"screen_brightness", changeBrightness(progress));
					// The window attribute takes a 0–1 fraction, so the level is divided by 255.
					// For example, 50% gives changeBrightness(50) = 130, and 130/255 ≈ 0.51.
					// Setting it makes the change visible immediately in this window.
					LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = (float) changeBrightness(progress)
							/ MAX_BRIGHTNESS; 
					getWindow().setAttributes(lp); 

					// Kept in sync so that OK saves the dragged level.
					mBrightnessValue = changeBrightness(progress);
					//テキストの変更
					mBrightnessView.setText(String.valueOf(progress)
							+ getString(R.string.brightness_setting_percentage));
				}

			}
		});

		//輝度を1%上げる
		mSetPlus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				// Steps in percent, not raw units. From 130 the percent is round(126/2.52) = 50,
				// and changeBrightness(51) = round(132.52) = 133.
				int plus = changePercentage(mBrightnessValue);
				// At 100% the step asks for 101%, which changeBrightness clamps to 255, so the
				// level stays at the top.
				if (plus <= MAX_SEEKBAR) {
					//コントロールバーの変更をプラスする
					mBrightnessValue = changeBrightness(plus + 1);
					//輝度を変更し、すぐに反映する
					Settings.System.putInt(getContentResolver(),
							"screen_brightness", mBrightnessValue);
					LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = (float) (mBrightnessValue)
							/ MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					mBrightnessView.setText(String
							.valueOf(changePercentage(mBrightnessValue))
							+ getString(R.string.brightness_setting_percentage));
					// Updating the seek bar here does not trigger another settings write, because
					// mSeekBarFLG is false outside a drag.
					mSeekBar.setProgress(changePercentage(mBrightnessValue));
				}
			}
		});

		//輝度を1%下げる
		mSetMinus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				int minus = changePercentage(mBrightnessValue);
				// At 0% nothing changes. From 1% the result is changeBrightness(0) = 4, the floor.
				if (minus >= 1) {
					//コントロールバーの変更をマイナスする
					mBrightnessValue = changeBrightness(minus - 1);
					Settings.System.putInt(getContentResolver(),
							"screen_brightness", mBrightnessValue);
					LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = (float) (mBrightnessValue)
							/ MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					mBrightnessView.setText(String
							.valueOf(changePercentage(mBrightnessValue))
							+ getString(R.string.brightness_setting_percentage));
					mSeekBar.setProgress(changePercentage(mBrightnessValue));
				}
			}
		});

		//自動から手動への変更(0%)
		mBrightness0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				// MIN_BRIGHTNESS equals changeBrightness(0).
				Settings.System.putInt(getContentResolver(),
						"screen_brightness", MIN_BRIGHTNESS);
				lp.screenBrightness = (float) MIN_BRIGHTNESS / MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue =MIN_BRIGHTNESS;
				mBrightnessView.setText(String.valueOf(0)
						+ getString(R.string.brightness_setting_percentage));
				mSeekBar.setProgress(0);
			}
		});

		//自動から手動への変更(25%)
		mBrightness25.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				// The preset levels come from changeBrightness: 25% gives round(63 + 4) = 67, 50%
				// gives 130, 75% gives 193, and 100% gives 256, clamped to 255.
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(25));
				lp.screenBrightness = (float) changeBrightness(25)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(25);
				mBrightnessView.setText(String.valueOf(25)
						+ getString(R.string.brightness_setting_percentage));
				mSeekBar.setProgress(25);
			}
		});

		//自動から手動への変更(50%)
		mBrightness50.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(50));
				lp.screenBrightness = (float) changeBrightness(50)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(50);
				mBrightnessView.setText(String.valueOf(50)
						+ getString(R.string.brightness_setting_percentage));
				mSeekBar.setProgress(50);
			}
		});

		//自動から手動への変更(75%)
		mBrightness75.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(75));
				lp.screenBrightness = (float) changeBrightness(75)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(75);
				mBrightnessView.setText(String.valueOf(75)
						+ getString(R.string.brightness_setting_percentage));
				mSeekBar.setProgress(75);
			}
		});

		//自動から手動への変更(100%)
		mBrightness100.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 自動から手動へ変更(手動の場合は変わらない）
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(100));
				lp.screenBrightness = (float) changeBrightness(100)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				mBrightnessValue = changeBrightness(100);
				mBrightnessView.setText(String.valueOf(100)
						+ getString(R.string.brightness_setting_percentage));
				mSeekBar.setProgress(100);
			}
		});

		//自動に変更(自動は自動。ロックは明るさをフリーだが、数値は自動となる）
		mBrightnessAuto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unlike the other presets, no switch to manual is made here; the 130 level is
				// written and shown in this window, and the label gets the auto text.
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(50));
				lp.screenBrightness = (float) changeBrightness(50)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				// The brightness is written before the mode is set to automatic.
				// mBrightnessValue is not updated, so OK then saves the last manual value.
				Settings.System.putInt(getContentResolver(),
						"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				mSeekBar.setProgress(50);
				mBrightnessView
						.setText(getString(R.string.brightness_setting_auto));
			}
		});

		//OKを押したらそのまま反映
		mSetOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//SharedPreferencesに輝度を保存する
				SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
				SharedPreferences.Editor e = pref.edit();
				e.putInt("BRIGHTNESS_PREF_KEY", mBrightnessValue);
				e.commit();

				finish();
			}
		});

		//Cancelを押したら起動時の状態に戻す
		mSetCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Because mAutoFLG reflects the mode at launch, a user who pressed Auto after a
				// manual start is put back into manual mode.
				if (!mAutoFLG) {
					// 自動から手動へ強制変更
					setBrightnessModeManual();
					LayoutParams lp = getWindow().getAttributes();
					Settings.System.putInt(getContentResolver(),
							"screen_brightness", Integer.parseInt(mBrightnessStr));
					lp.screenBrightness = (float) Integer.parseInt(mBrightnessStr)
							/ MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					finish();
				} else {
					//自動の場合はNormalで切り替え
					LayoutParams lp = getWindow().getAttributes();
					Settings.System.putInt(getContentResolver(),
							"screen_brightness",changeBrightness(50));
					lp.screenBrightness = (float) changeBrightness(50)
							/ MAX_BRIGHTNESS;
					getWindow().setAttributes(lp);
					Settings.System.putInt(getContentResolver(),
							"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					mSeekBar.setProgress(50);
					mBrightnessView
					.setText(getString(R.string.brightness_setting_auto));

					finish();
				}
			}
		});
		if(!isRemoveAd){
			
			// Looked up only when ads are on, which is why onDestroy checks it for null.
			adLayout = (AdLayout)findViewById(R.id.adlayout);

			adLayout.setAdLayoutListener(new AdLayoutListener() {
				@Override
				public void onClickAd(int sdkCode) {
				}
				
				@Override
				public void onReceiveAd(int sdkCode) {
				}

				@Override
				public void onFailedToReceiveAd(int sdkCode) {
				}
			});

		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back runs the same restore as Cancel but leaves closing the activity to the default key
		// handling.
		case KeyEvent.KEYCODE_BACK: // バックボタンが押された

			if (!mAutoFLG) {
				// 自動から手動へ強制変更
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness", Integer.parseInt(mBrightnessStr));
				lp.screenBrightness = (float) Integer.parseInt(mBrightnessStr)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
			} else {
				//自動の場合はNormalで切り替え
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(50));
				lp.screenBrightness = (float) changeBrightness(50)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				Settings.System.putInt(getContentResolver(),
						"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				mSeekBar.setProgress(50);
				mBrightnessView
				.setText(getString(R.string.brightness_setting_auto));
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 輝度の値(0~255)をパーセント(0~100)に変換する
	 * 
	 * @return 変換後の輝度設定
	 */
	public int changePercentage(int value) {
		// Inverse of changeBrightness: subtract the offset 4, divide by 2.52, then round half up.
		// For example, 255 gives 251/2.52 ≈ 99.6 → 100, 4 gives 0, and levels below 4 give
		// negatives. The long from Math.round is narrowed to int by way of its decimal string.
		return (Integer.parseInt(Long.toString((Math
				.round((value - 4) / 2.52)))));
	}

	/**
	 * パーセント(0~100)を輝度の値(0~255)に変換する
	 * 
	 * @return 変換後の値
	 */
	public int changeBrightness(int value) {
		// 100% comes to 252 + 4 = 256 on this scale, so the upper clamp keeps the result at 255.
		// Inputs above 100 clamp the same way.
		int change_value = Integer.parseInt(Long.toString((Math
				.round(value * 2.52 + 4))));
		// A zero result is replaced by the floor of 4.
		if(change_value==0) change_value=MIN_BRIGHTNESS;
		if (change_value > MAX_BRIGHTNESS) {
			change_value = MAX_BRIGHTNESS;
		}
		return change_value;
	}

	/**
	 * 輝度変更状態が手動なのか自動なのかを判断する
	 * 
	 * @return 自動の場合true 手動の場合 false
	 */
	public boolean getBrightnessMode() {
		// Reads the mode as a string and compares it with "1", the value of
		// SCREEN_BRIGHTNESS_MODE_AUTOMATIC. The setting must exist, since a null string would
		// throw on equals.
		mBrightnessMode = Settings.System.getString(getContentResolver(),
				"screen_brightness_mode");
		return mBrightnessMode.equals("1");
	}

	/**
	 * 輝度設定をManualから自動に変更する
	 */
	public void setBrightnessModeAuto() {
		mBrightnessMode = Settings.System.getString(getContentResolver(),
				"screen_brightness_mode");
		// Writes only when the mode is not already automatic, caching the read value in
		// mBrightnessMode like the other mode helpers.
		if (!mBrightnessMode.equals("1")) {
			Settings.System.putInt(getContentResolver(),
					"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
	}

	/**
	 * 輝度設定を自動からManualに変更する
	 */
	public void setBrightnessModeManual() {
		mBrightnessMode = Settings.System.getString(getContentResolver(),
				"screen_brightness_mode");
		// Called before manual writes. When the mode is already manual it only refreshes
		// mBrightnessMode and writes nothing.
		if (mBrightnessMode.equals("1")) {
			Settings.System.putInt(getContentResolver(),
					"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These item ids are the cases matched in onOptionsItemSelected.
		menu.add(0, MENU_QUIT, 0, R.string.menu_quit).setIcon(
				android.R.drawable.ic_menu_revert);
		menu.add(0, MENU_MOREAPPS, 0, R.string.menu_portal).setIcon(
				android.R.drawable.ic_menu_zoom);
		menu.add(0, MENU_FEEDBACK, 0, R.string.menu_feed).setIcon(
				android.R.drawable.ic_menu_send);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent; // Intent変数

		switch (item.getItemId()) {

		case MENU_QUIT: //終了

			// Quit restores the starting state exactly as Cancel does before closing.
			if (!mAutoFLG) {
				// 自動から手動へ強制変更
				setBrightnessModeManual();
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness", Integer.parseInt(mBrightnessStr));
				lp.screenBrightness = (float) Integer.parseInt(mBrightnessStr)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
			} else {
				//自動の場合はNormalで切り替え
				LayoutParams lp = getWindow().getAttributes();
				Settings.System.putInt(getContentResolver(),
						"screen_brightness",changeBrightness(50));
				lp.screenBrightness = (float) changeBrightness(50)
						/ MAX_BRIGHTNESS;
				getWindow().setAttributes(lp);
				Settings.System.putInt(getContentResolver(),
						"screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				mSeekBar.setProgress(50);
				mBrightnessView
				.setText(getString(R.string.brightness_setting_auto));
			}
			Intent intentFinish = new Intent(); // インテントのインスタンス
			// Returns RESULT_OK with the AppFinishKey extra to the activity that started this one,
			// whereas OK and Cancel set no result.
			intentFinish.putExtra("AppFinishKey", "AppFINISH");

			setResult(RESULT_OK, intentFinish);
			finish(); // アプリ終了
			break;

		case MENU_MOREAPPS://ポータルへ移動

			// Opens the URL from a string resource in whichever app handles ACTION_VIEW.
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.menu_protal_url))); // 遷移先のURL
			startActivity(intent); // Activity呼び出し
			break;

		case MENU_FEEDBACK://メールへ移動

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// アラートダイアログのタイトルを設定します
			alertDialogBuilder.setTitle(R.string.menu_feed_title);

			// アラートダイアログのメッセージを設定します
			alertDialogBuilder.setMessage(R.string.menu_feed_message);

			// アラートダイアログのpositiveボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
			alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// The mail address comes from a string resource through a mailto URI. The
					// subject is the app name in brackets followed by Support, and the body is
					// empty.
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts(
									"mailto",
									getString(R.string.menu_feed_add),
									null));
					sendIntent.putExtra(Intent.EXTRA_TEXT, "");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							"[" + getString(R.string.app_name)
							+ "]Support");
					startActivity(sendIntent);
				}

			});

			// The negative button only dismisses the dialog.
			alertDialogBuilder.setNegativeButton(
					R.string.app_dialog_negative,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});

			// アラートダイアログのキャンセルが可能かどうかを設定します
			alertDialogBuilder.setCancelable(true);

			AlertDialog alertDialog = alertDialogBuilder.create();

			// アラートダイアログを表示します
			alertDialog.show();

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items return true, so they are not passed on to the default handling.
		return true;

	}

	/**
	 * These lifecycle overrides, through onRestart, only delegate to Activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ad cleanup runs only when ads were enabled at creation, matching the setup in onCreate.
		if(!isRemoveAd){
			if(adLayout != null)adLayout.onDestroy();
			//利用終了処理
			AdManager.onDestroy();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
