/*
 * Shows the user's point balance and lets them spend points to unlock two widget icon designs,
 * with two help entries in the options menu. onCreate reads purchase flags from the "pref_inapp"
 * preferences. It uses them to choose the ad or ad-free layout and to label each icon button as
 * buyable or purchased. It then asks TapjoyLib for the balance and starts a background thread
 * behind a modal spinner. That thread polls TapjoyLib until an update succeeds or a timer fires,
 * then posts the balance to a main-thread Handler, which shows it or, on failure, returns to
 * MainActivity.
 */
package com.calrevel.optimizationbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.tapjoylib.TapjoyLib;

import java.util.Timer;
import java.util.TimerTask;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class OptionActivity extends Activity {

	/**
	 * Loaded in onCreate from pref_inapp; each defaults to false when its key is absent, so a
	 * fresh install gets the ad layout and both icons shown as buyable.
	 */
	private boolean isRemoveAd = false;
    private boolean isWidgetIcon1 = false;
    private boolean isWidgetIcon2 = false;
	private AdLayout adLayout;
    private Context context;
    
    private Button mWidgetIcon1;
    private Button mWidgetIcon2;
    
    private TextView mPossessionPoint;
   
    private ProgressDialog progressDialog;
 
    /**
     * Set by the polling thread only when TapjoyLib has finished an update with sUpdateStatus 1;
     * the Handler reads it to choose between showing the balance and leaving the screen.
     */
    private boolean mPointFlg = false;
    /**
     * Ends the polling loop; it is written by the loop on success and by the timer thread on
     * timeout, and volatile so the loop's repeated read sees the timer thread's write.
     */
    private volatile boolean mBleakFlg = false;
      
    /**
     * In milliseconds, so the balance lookup waits 10 seconds before the timer task first fires.
     */
    final int INTERVAL_PERIOD = 10000;   // タイムアウト用タイマーの間隔
    Timer timer = new Timer();

  	private final int MENU_PURCHASE_HELP	= 0;
  	private final int MENU_POINT_HELP		= 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Has to be requested before setContentView; the actual title layout is installed
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        //PAIDバージョンかFREEバージョンかを確認
        SharedPreferences pref_inapp = getSharedPreferences("pref_inapp", MODE_PRIVATE);
        isRemoveAd              = pref_inapp.getBoolean("PREF_KEY_REMOVE_AD", false);
        isWidgetIcon1           = pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_1", false);
        isWidgetIcon2           = pref_inapp.getBoolean("PREF_KEY_WIDGET_ICON_2", false);
        
        // Only the free branch later looks up R.id.adlayout, so the ad view is touched only when
        // this layout is the one in use.
        if(!isRemoveAd){
            setContentView(R.layout.option);
        } else {
            setContentView(R.layout.inapp_option);
        }
        context = this;
        // Gives BuyItem this activity before any purchase dialog can be opened from the buttons
        // below.
        BuyItem.setparentactivity(this);
        
        //最上段タイトル設定
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		TextView mTitleBar = (TextView) findViewById(R.id.pageTitle);
		mTitleBar.setText(getString(R.string.main_list_sub_optison));

		// 持ち点情報取得
		mPossessionPoint = (TextView) findViewById(R.id.possession_point);
		
		//ウィジェット 手書き
        mWidgetIcon1 = (Button) findViewById(R.id.widget_icon_1);
        // Unbought icons get the normal background and a price line, bought ones the in-app
        // background and a purchased line; both use the same 90 px left padding.
        if(!isWidgetIcon1){
        	mWidgetIcon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
        	mWidgetIcon1.setText(getString(R.string.tap_joy_widget_icon_handwritten_title) + 
        			"\n" + 
        			getString(R.string.tap_joy_point_50));
        	mWidgetIcon1.setPadding(90, 0, 0, 0);
        } else {
            mWidgetIcon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inapp_bg));
        	mWidgetIcon1.setText(getString(R.string.tap_joy_widget_icon_handwritten_title) + 
        			"\n" + 
        			getString(R.string.tap_joy_purchased));
        	mWidgetIcon1.setPadding(90, 0, 0, 0);
        }
        mWidgetIcon1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Uses the flag as read in onCreate, so a button labelled purchased only shows the
            	// purchased toast.
            	if(!isWidgetIcon1){
                	// Checks the price against the balance TapjoyLib currently holds: with
                	// sPointTotal 49 the error toast shows, with 50 BuyItem's dialog opens with
                	// the cost of 50 and the preference key to record.
                	if(50 <= TapjoyLib.sPointTotal){
                		BuyItem.BuyItemIconDialog(context, 
                				50, 
                				"PREF_KEY_WIDGET_ICON_1", 
                				getResources().getDrawable(R.drawable.widget_shortcut),
                				getString(R.string.tap_joy_widget_icon_handwritten_title),
                				getString(R.string.tap_joy_widget_icon_handwritten_message),
                				0);
                	} else {
                    	Toast.makeText(OptionActivity.this, getString(R.string.tap_joy_points_err), Toast.LENGTH_SHORT).show();
                	}	
            	} else {
                	Toast.makeText(OptionActivity.this, getString(R.string.tap_joy_purchased_message), Toast.LENGTH_SHORT).show();
            	}
            }
        });
        
        //ウィジェット キー
        mWidgetIcon2 = (Button) findViewById(R.id.widget_icon_2);
        if(!isWidgetIcon2){
        	mWidgetIcon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
        	mWidgetIcon2.setText(getString(R.string.tap_joy_widget_icon_keyboard_title) + 
        			"\n" + 
        			getString(R.string.tap_joy_point_50));
        	mWidgetIcon2.setPadding(90, 0, 0, 0);
        } else {
            mWidgetIcon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inapp_bg));
        	mWidgetIcon2.setText(getString(R.string.tap_joy_widget_icon_keyboard_title) + 
        			"\n" + 
        			getString(R.string.tap_joy_purchased));
        	mWidgetIcon2.setPadding(90, 0, 0, 0);
        }
        mWidgetIcon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(!isWidgetIcon2){
                	// Same flow as the first icon, differing only in the preference key, the texts
                	// and the final argument 1.
                	if(50 <= TapjoyLib.sPointTotal){
                		BuyItem.BuyItemIconDialog(context, 
                				50, 
                				"PREF_KEY_WIDGET_ICON_2", 
                				getResources().getDrawable(R.drawable.widget_shortcut),
                				getString(R.string.tap_joy_widget_icon_keyboard_title),
                				getString(R.string.tap_joy_widget_icon_keyboard_message),
                				1);
                	} else {
                    	Toast.makeText(OptionActivity.this, getString(R.string.tap_joy_points_err), Toast.LENGTH_SHORT).show();
                	}	
            	} else {
                	Toast.makeText(OptionActivity.this, getString(R.string.tap_joy_purchased_message), Toast.LENGTH_SHORT).show();
            	} 
            }
        });
        
        Button mMorePoints = (Button) findViewById(R.id.more_points);
        // Goes to MainActivity, opens the TapjoyLib offer list and closes this screen, so the
        // balance is fetched again the next time this activity is created.
        mMorePoints.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
        	  Intent intent = new Intent();
        	  startActivity(intent.setClass(OptionActivity.this, MainActivity.class)); 
        	  TapjoyLib.showOffers();
        	  finish();
          }
        });
        
        //有料版以外は広告を表示
        if(!isRemoveAd){
            //Use of AdLayout widget
            adLayout = (AdLayout) findViewById(R.id.adlayout);
            // All three callbacks are empty, so ad results do not change this screen.
            adLayout.setAdLayoutListener(new AdLayoutListener() {

              public void onReceiveAd(int sdkCode) {
              }

              public void onFailedToReceiveAd(int sdkCode) {
              }

              public void onClickAd(int sdkCode) {
              }

            });
        }
        
        // 持ち点情報取得
        TapjoyLib.getTapPoint();

		// The non-cancelable spinner blocks the screen until the polling thread dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tap_joy_connect_server));
		progressDialog.setCancelable(false);
		progressDialog.show();
   
		// A fresh Timer replaces the one made at field initialisation; polling runs on a new
		// thread so the main thread stays free to draw the spinner.
		timer = new Timer();
		new Thread(runnable).start();
    }

    /**
     * Polling job: it resets both flags, arms the timeout, loops until success or timeout, cancels
     * the timer, then sends the balance to the handler.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            Message msg = new Message();
            
            mPointFlg = false;
            mBleakFlg = false;
            
            // タイムアウト用タイマーを一度だけ登録
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mBleakFlg = true;
                }
            }, INTERVAL_PERIOD, INTERVAL_PERIOD);
            // Re-checks TapjoyLib on every pass; a finished update with a status other than 1 does
            // not count, so the loop keeps running until the timer sets mBleakFlg and mPointFlg
            // stays false.
            do {
                if(TapjoyLib.isFinishUpdate() && TapjoyLib.sUpdateStatus==1){
                    mPointFlg = true;
                    mBleakFlg = true;
                }
            } while(!mBleakFlg);

            //定期的に動作はさせない
            if(timer != null){
                // Cancelling stops the fixed-rate task from firing again after the loop has ended.
                timer.cancel();
            }
            // Bundle(データの入れ物)に持ち点をセット
            Bundle b = new Bundle();
            // On timeout this still sends whatever sPointTotal holds; the handler ignores it
            // because mPointFlg is false.
            b.putInt("TapJoyPoint", TapjoyLib.sPointTotal);
            msg.setData(b); // Handlerに渡すBundleをセット
            handler.sendMessage(msg); // Handlerにメッセージを送る
            progressDialog.dismiss();
        }
    };
    
    /**
     * Built in a field initialiser while the activity is constructed on the main thread, so
     * handleMessage runs there and may update views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// On success a balance of 120 appears as 120 followed by the currency name; otherwise
        	// an error toast shows and the user is sent back to MainActivity.
        	if(mPointFlg){
                // Bundleから持ち点を取り出す
                int strPoint = msg.getData().getInt("TapJoyPoint");
                mPossessionPoint.setText( strPoint + TapjoyLib.sCurrencyName );
        	} else {
            	Toast.makeText(OptionActivity.this, getString(R.string.tap_joy_connect_error), Toast.LENGTH_LONG).show();
        		Intent intent = new Intent();
        		OptionActivity.this.startActivity(intent.setClass(OptionActivity.this, MainActivity.class)); 	    
        		OptionActivity.this.finish();
        	}
        }
    };

    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ){
      // Back always starts MainActivity explicitly before finishing; every key, Back included, is
      // still passed to the default handling.
      switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
      		Intent intent = new Intent();
      		OptionActivity.this.startActivity(intent.setClass(OptionActivity.this, MainActivity.class)); 	    
      		OptionActivity.this.finish();
            break;
       }
       return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onStart()
    {
      super.onStart();
    }

    @Override
    protected void onResume()
    {
      super.onResume();
    }

    @Override
    protected void onPause()
    {
      super.onPause();
    }

    @Override
    protected void onStop()
    {
      super.onStop();
    }

    @Override
    protected void onDestroy()
    {
      super.onDestroy();
      // adLayout is only assigned for free users, so it can be null here; AdManager is torn down
      // in either case.
      if(adLayout!=null)
      adLayout.onDestroy();
      AdManager.onDestroy();
    }

    @Override
    protected void onRestart(){
      super.onRestart();
    }
    
    /* オプションメニューが最初に呼び出される時に1度だけ呼び出される */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Ids 0 and 1 are the values onOptionsItemSelected switches on.
	    menu.add(Menu.NONE, MENU_PURCHASE_HELP, Menu.NONE, R.string.option_purchase_help_title)
	    								.setIcon(android.R.drawable.ic_menu_help);
	    menu.add(Menu.NONE, MENU_POINT_HELP, Menu.NONE, R.string.option_point_help_title)
										.setIcon(android.R.drawable.ic_menu_help);
	    return true;
	}
	
	/* メニュー表示前に呼び出される(メニューを表示するたびに) */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    return true;
	}
	
	/* オプションメニューが選択された時 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item opens a cancelable help dialog whose positive button only closes it;
		// other ids fall to the default handling and return its result instead of true.
		switch (item.getItemId()) {
		case MENU_PURCHASE_HELP:
			// 「購入に関するヘルプ」をクリック
			AlertDialog.Builder alertDialogBuilder_help1 = new AlertDialog.Builder(context);
			alertDialogBuilder_help1.setIcon(getResources().getDrawable(android.R.drawable.ic_menu_help));
			alertDialogBuilder_help1.setTitle(getString(R.string.option_purchase_help_title));
			alertDialogBuilder_help1.setMessage(getString(R.string.option_purchase_help_msg));
			alertDialogBuilder_help1.setPositiveButton(context.getString(R.string.manage_system_sure), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alertDialogBuilder_help1.setCancelable(true);
			AlertDialog alertDialog_help1 = alertDialogBuilder_help1.create();
			alertDialog_help1.show();
			break;
		case MENU_POINT_HELP:
			// 「持ち点が増える方法」をクリック
			AlertDialog.Builder alertDialogBuilder_help2 = new AlertDialog.Builder(context);
			alertDialogBuilder_help2.setIcon(getResources().getDrawable(android.R.drawable.ic_menu_help));
			alertDialogBuilder_help2.setTitle(getString(R.string.option_point_help_title));
			alertDialogBuilder_help2.setMessage(getString(R.string.option_point_help_msg));
			alertDialogBuilder_help2.setPositiveButton(context.getString(R.string.manage_system_sure), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alertDialogBuilder_help2.setCancelable(true);
			AlertDialog alertDialog_help2 = alertDialogBuilder_help2.create();
			alertDialog_help2.show();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
