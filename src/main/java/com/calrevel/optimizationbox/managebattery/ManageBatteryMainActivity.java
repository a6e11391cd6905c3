/*
 * Shows battery level, a health label, charge state, voltage, temperature and an estimated run
 * time, and toggles a battery-saving mode. Level and health factor are reread from the
 * "batterysave" preferences whenever BatteryChangeReceiver reports a change. Charge state, voltage
 * and temperature come from the system battery broadcast, and both receivers are registered in
 * onResume and removed in onPause. A toggle flips "issaving", then a worker thread either records
 * the current Wi-Fi, Bluetooth, GPS, ringer, vibration, sync and brightness settings and applies
 * the saving ones, or restores the recorded ones. It fills mSb and the brightness field, which the
 * main-thread handler then uses.
 */
package com.calrevel.optimizationbox.managebattery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.R;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

/**
 * Implements BatteryChangeListener so the receiver created in onCreate can call batteryChanged;
 * that link is set in onResume and cleared in onPause.
 */
public class ManageBatteryMainActivity extends Activity implements  BatteryChangeReceiver.BatteryChangeListener 
{
	/**
	 * Window brightness as a fraction of full. BatterySaveThread writes it from a 0–255 level just
	 * before it sends OPERATE_BRIGHTNESS, and it stays 0.5 until the thread has set a manual
	 * level.
	 */
	private float brightness = 0.5f ;  //brightness manual value
	/**
	 * Message codes for handler: OPERATE_BRIGHTNESS applies the brightness field, and OPERATE_DONE
	 * opens the detail screen.
	 */
	private static final int OPERATE_BRIGHTNESS=0 ;
	private static final int OPERATE_DONE=1 ;
	/**
	 * Menu item ids, passed to menu.add in onCreateOptionsMenu and matched again in
	 * onOptionsItemSelected.
	 */
	private final int MENU_QUIT = 0;// 菜单-退出
	private final int MENU_SETTINGS = 1;//菜单-设置
	private final int MENU_MOREAPPS = 2;//菜单-更多
	private final int MENU_FEEDBACK = 3;//菜单-反馈

	/** pref_inapp 中的去广告状态 */
	boolean isRemoveAd=false;

    private TextView mBatteryChargeView; //电池剩余电量
    private TextView mStateView;//电池状态
    private TextView mChargeStateView;//充电状态
    private TextView mVoltageView;//电压
    private TextView mTemperatureView;//温度
  	private TextView mOperatingTimeView; //可使用时间
    private Button mEcoBtn; //省电模式按钮
    private Button mSettingsBtn ; //设置按钮
  	private Button mUsageBtn; //电池使用详情，直接进入系统页面
    private BatteryChangeReceiver mReceiver; //电池更新广播
    /**
     * Buffer indices used by the worker are 0 Wi-Fi, 1 Bluetooth, 3 ringer sound, 4 vibration, 5
     * sync and 6 brightness. The array is replaced with seven fresh buffers on each toggle and
     * read by the handler after OPERATE_DONE.
     */
    private StringBuffer[] mSb; //使用中的电池节省模式详细内容
    /**
     * Assigned in initView; the click handler and the worker thread open "batterysave" on their
     * own.
     */
    private SharedPreferences pref;// 默认SharedPreferences
   
    /**
     * Assigned only when ads are shown, so it stays null when isRemoveAd is true.
     */
    private AdLayout adLayout;
    
    /**
     * 更新亮度、显示省电模式详细内容
     */
    private Handler handler = new Handler() {
        // The handler is built while the activity is constructed, so both cases run on the main
        // thread even though BatterySaveThread sends the messages from its own thread.
        public void handleMessage(Message msg) {
    	    super.handleMessage(msg);

    	    switch (msg.what) {
    	        case OPERATE_BRIGHTNESS:   //更改亮度
    		        SettingSaveOperate.operateBrightness(ManageBatteryMainActivity.this,brightness);
    		        break;
    	        case OPERATE_DONE:  //更新完毕，显示内容
    		        // With no buffers nothing opens. After a normal worker run there are always
    		        // seven, so the detail screen opens.
    		        if(mSb!=null&&mSb.length!=0){
    			        Intent intent=new Intent(ManageBatteryMainActivity.this,SettingSaveDetailActivity.class);
    			        String[] details=new String[mSb.length];
    			        for(int i=0;i<mSb.length;i++){
    				        details[i]=mSb[i].toString();
    			        }
    			        // Each buffer's text goes into the "detail" array in index order, so
    			        // position 6 is always the brightness line.
    			        Bundle extras=new Bundle();
    			        extras.putStringArray("detail", details);
    			        intent.putExtras(extras);
    			        ManageBatteryMainActivity.this.startActivity(intent);
    		    }
    		    break;
            }
         }
     };

    /**
     * 系统电池广播：充电状态、温度、电压
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra defaults to 0. Any status other than charging, such as full
            // or unknown, is shown as "Discharge".
            String mChargeState = "Discharge";
            // 正在充电
            if (intent.getIntExtra("status", 0) == BatteryManager.BATTERY_STATUS_CHARGING) {
                mChargeState = "Charge";
            }
            mChargeStateView.setText(mChargeState);

            // The temperature extra is in tenths of a degree Celsius, so 315 shows as 31.5℃, and a
            // missing extra shows 0.0℃.
            int mTemperature = intent.getIntExtra("temperature", 0);
            mTemperatureView.setText(String.valueOf(mTemperature / 10.0f) + "\u2103");

            // The voltage extra is in millivolts, so 4150 shows as 4.15V.
            int mVoltage = intent.getIntExtra("voltage", 0);
            mVoltageView.setText(String.valueOf(mVoltage / 1000.0f) + "V");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The platform requires requestWindowFeature before setContentView. The custom title
        // layout can only be set after the content view, at the setFeatureInt call.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        //获取去广告状态
        isRemoveAd = getSharedPreferences("pref_inapp",
                Context.MODE_PRIVATE).getBoolean(
                "PREF_KEY_REMOVE_AD", false);
        
        // The ads-removed flag picks between two layouts, and the ad view lookup further down is
        // gated on the same flag.
        if(!isRemoveAd)
        {
        	setContentView(R.layout.manage_battery_main);
        }
        else
        {
        	setContentView(R.layout.inapp_manage_battery_main);
        }
         getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

         // pageTitle belongs to the custom title bar layout set just above.
         TextView mTitleBar=(TextView) findViewById(R.id.pageTitle);
         mTitleBar.setText(this.getString(R.string.main_list_sub_manage_battery));
         
        //省电模式按钮，直接交互
        mEcoBtn = (Button)findViewById(R.id.btnEcoMode);
        mEcoBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The flipped flag is committed before the thread starts, so BatterySaveThread
                // reads the new value to decide between applying saving settings and restoring the
                // old ones.
                SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);

                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("issaving", !pre.getBoolean("issaving", false));
                editor.commit();

                (new BatterySaveThread()).start();
                
                // The broadcast goes out right after the thread starts, without waiting for it, so
                // listeners see the new flag while settings are still being changed.
                ManageBatteryMainActivity.this.sendBroadcast(new Intent("cn.menue.international.updateview"));
            }
        });
        
        //设置按钮，直接进入电量管理设置页面
        mSettingsBtn = (Button) findViewById(R.id.btnSettings);
        mSettingsBtn.setOnClickListener(new View.OnClickListener()
        {
         	public void onClick(View v)
         		{
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
              	startActivity(intent);
             	} 
        });
        
        //电池消耗，直接进入手机系统
        mUsageBtn = (Button) findViewById(R.id.btnUsage);
        mUsageBtn.setOnClickListener(new View.OnClickListener()
        {
    		public void onClick(View v)
    		{
        	try{
        		// First tries the system battery usage screen by explicit component. If launching
        		// it throws, the catch opens the main system settings screen instead.
        		Intent intent = new Intent(Intent.ACTION_MAIN);
        		ComponentName compo = new ComponentName("com.android.settings","com.android.settings.fuelgauge.PowerUsageSummary");
        		intent.setComponent(compo);
        		startActivity(intent);
        	}catch(Exception e){
        		Intent intent = new Intent(Intent.ACTION_MAIN);
        		ComponentName compo = new ComponentName("com.android.settings","com.android.settings.Settings");
        		intent.setComponent(compo);
        		startActivity(intent);
        	}
    	}
        });
        
        // These views must exist before onResume calls initView and before the battery broadcast
        // writes to them.
        mBatteryChargeView = (TextView) findViewById(R.id.batteryCharge);
        mStateView = (TextView) findViewById(R.id.state);
        mChargeStateView = (TextView) findViewById(R.id.chargeState);
        mVoltageView = (TextView) findViewById(R.id.valtage);
        mTemperatureView = (TextView) findViewById(R.id.temperature);
        mOperatingTimeView = (TextView) findViewById(R.id.operatingTime);

        // Created here but registered only in onResume, so it reports changes only while the
        // activity is in the foreground.
        mReceiver = new BatteryChangeReceiver();
        
        if(!isRemoveAd)
        {
        // The listener's three callbacks have empty bodies.
        adLayout=(AdLayout)findViewById(R.id.adlayout);
        adLayout.setAdLayoutListener(new AdLayoutListener(){
			@Override
			public void onClickAd(int sdkCode) {				
			}
			@Override
			public void onFailedToReceiveAd(int sdkCode) {							
			}
			@Override
			public void onReceiveAd(int sdkCode) {				
			}								
        } );
        }
        
    }

    private void initView()
    {
        pref = getSharedPreferences("batterysave", MODE_PRIVATE); //获取Preference数据

        // 这里是当前的电池状态（从preference.xml中保存的变量中获取）
        float remain = pref.getInt("bv",0);
        // The stored int "bv" is widened to float, so a level of 85 shows as "85.0%" and the state
        // label compares the same value.
        mBatteryChargeView.setText(remain + "%");
        mStateView.setText(getBatteryState(remain));
        registerBatteryBroadcastReceiver();

        // 剩余可操作时间（简单计算=剩余电量*当前电池的健康值bhv*基值）
        float health = pref.getFloat("bhv", 1f);
        int newValue=pref.getInt("bv", 0);
        // Example: health 1.0 and bv 37 give 37 × 210 × 1.0 = 7770 minutes, shown as 129 hours 30
        // minutes.
        mOperatingTimeView.setText(getOperatingTime(health,newValue,210));

        // 更新电池状态
        registerBatteryBroadcastReceiver();
    }
    /**
     * Thresholds are 50 and above "Fine", 30 to 49 "caution" and below 30 "Danger". So 30 gives
     * "caution" and 29 gives "Danger".
     */
    private String getBatteryState (float remain){
    	String ret ="Danger";
    	if(remain >=50 ){
    	ret = "Fine";
    	}else if(remain >= 30){
    	ret = "caution" ;
    	}
    	return ret ; 
    }
    /** 注册系统电池广播，更新电池状态信息 **/
    private void registerBatteryBroadcastReceiver()
    {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so onReceive runs right after registering
        // with the latest values, filling the charge, voltage and temperature views at once.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
    }

    /** 获取可操作时间文本信息 **/
    private String getOperatingTime(float health,int electricity,float baseData) {
    	// Rounds once, then splits into whole hours and leftover minutes. baseData is minutes per
    	// percent at full health.
    	int minutes = Math.round(electricity*baseData*health);
    	int hour = minutes/60 ;
    	int min = minutes%60 ;
    	
    	String sMin =String.valueOf(min) ;
    	String sHour = String.valueOf(hour);
    	// The hour and minute unit words come from string resources and follow each number with no
    	// separator.
    	return sHour+getString(R.string.manage_battery_hour)+sMin+getString(R.string.manage_battery_minute);
    }

    /**
     * 读取 改变电池状态之前的各个操作的状态
     */
    private boolean getPreState(String preState, int pos)
    {
   	    // Reads one character of the "ps" string. preState needs at least pos + 1 characters, and
   	    // only '1' counts as on.
   	    return preState.substring(pos, pos + 1).equals("1");
    }

    /**
     * 保存 改变电池状态之前的各个操作的状态
     */
    private void savePreState(SharedPreferences pre, boolean[] states, int bg)
    {
        // Writes one character per flag in array order, so {true,false,true,true,false,true}
        // becomes "101101". getPreState reads them back from the same positions.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < states.length; i++)
        	sb.append(states[i] ? 1 : 0);

        SharedPreferences.Editor editor = pre.edit();
        editor.putString("ps", sb.toString());
        // "pbs" holds the 0–255 brightness level, or -1 when brightness was automatic.
        editor.putInt("pbs", bg);
        // commit stores the values before returning, so the recorded state is saved before the
        // worker changes any setting.
        editor.commit();

    }

    /**
     *  设置对应状态详细项
     */
    private void setDetail(boolean state, boolean ope, int string_id, int number)
    {
    	// When the operation reported success, the buffer gets the open or close text matching the
    	// requested state. When it did not, the buffer gets the unsupported text.
    	if ((ope&&!state) || (ope&&state))
    	{
    	    if(state)
        	    mSb[number].append(getResources().getString(R.string.manage_system_open));
    	    else
    		    mSb[number].append(getResources().getString(R.string.manage_system_close));

        }
        else if ((!ope&&!state) || (!ope&&state))
        	mSb[number].append(getResources().getString(R.string.manage_battery_setting_unsupport));
    }

    /**
     * 设置铃声振动的详细项
     */
    private void setVoiceDetail(boolean voiceState, boolean vibrationState, boolean ope)
    {
    	// The ringer mode is set as a whole, so one success flag decides both buffer 3 (sound) and
    	// buffer 4 (vibration).
    	if(ope)
    	{
    	    if (voiceState && vibrationState)
            {
        		mSb[3].append(getResources().getString(R.string.manage_system_open));
        		mSb[4].append(getResources().getString(R.string.manage_system_open));
    		}
    		else if(voiceState && !vibrationState)
        	{
              	mSb[3].append(getResources().getString(R.string.manage_system_open));
               	mSb[4].append(getResources().getString(R.string.manage_system_close));
    		}
    		else if(!voiceState && vibrationState)
        	{
                mSb[3].append(getResources().getString(R.string.manage_system_close));
            	mSb[4].append(getResources().getString(R.string.manage_system_open));
            }
    		else if(!voiceState && !vibrationState)
        	{
            	mSb[3].append(getResources().getString(R.string.manage_system_close));
            	mSb[4].append(getResources().getString(R.string.manage_system_close));
            }
        }
        else
        {
            mSb[3].append(getResources().getString(R.string.manage_battery_setting_unsupport));
            mSb[4].append(getResources().getString(R.string.manage_battery_setting_unsupport));
        }
    }

    /**
     * 设置背景亮度的详细项
    */
    private void setBgDetail(boolean ope, int light)
    {
	    // -1 is the automatic-mode marker, and any other value is shown as a percentage. Each text
	    // passes through Html.fromHtml, so the buffer receives plain text with any markup
	    // interpreted away.
	    if(ope)
        {
		    if(light == -1)
                mSb[6].append(Html.fromHtml(getResources().getString(R.string.manage_battery_setting_automatic)));
		    else
                mSb[6].append(Html.fromHtml(light + "%"));
	    }
	    else
            mSb[6].append(Html.fromHtml(getResources().getString(R.string.manage_battery_setting_unsupport)));
    }
    
    //与input broadcastreciever得到的电池信息更新有关
    @Override
    protected void onPause() 
    {
    	super.onPause();
        try
        {
            // The listener link is cleared before unregistering. If unregistering throws, the
            // activity is finished and the process exits.
            mReceiver.setBcl(null);
            unregisterReceiver(mReceiver);
        }
        catch (Exception e) 
        {
            finish();
            System.exit(0);
    		e.printStackTrace();
        }
        // mBroadcastReceiver was registered by initView during onResume.
        unregisterReceiver(mBroadcastReceiver);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);
        // The label uses the "off" string while saving is active and the "on" string otherwise. It
        // is rechecked on every resume, for example after the detail screen opened by the worker
        // is closed.
        mEcoBtn.setText(pre.getBoolean("issaving",false)?this.getString(R.string.manage_battery_setting_off):ManageBatteryMainActivity.this.getString(R.string.manage_battery_setting_on));

        try
        {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registers first, then links the listener, then fills the views. Any exception here
            // finishes the activity and ends the process.
            registerReceiver(mReceiver, filter);
            mReceiver.setBcl(this);

            initView();
        }
        catch (Exception e)
        {
            finish();
            System.exit(0);
    		e.printStackTrace();
        }
    }
    
    @Override
    public void batteryChanged()
    {
    	// BatteryChangeReceiver calls this on each battery change while it is registered. It
    	// rereads the preferences and refreshes every view.
    	initView();
    }
    
    /** <br>功能简述:创建选项菜单
     * @return boolean */ 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //add(int groupId, int itemId, int order, int titleRes) 
        menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit)
        .setIcon(android.R.drawable.ic_menu_revert);
        
        // All items use Menu.NONE as their order, so they appear in the order they are added.
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.manage_battery_btn_settings)
        .setIcon(android.R.drawable.ic_menu_preferences);
        
        menu.add(Menu.NONE, MENU_MOREAPPS, Menu.NONE, R.string.menu_portal)
        .setIcon(android.R.drawable.ic_menu_zoom);
        
        menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, R.string.menu_feed)
        .setIcon(android.R.drawable.ic_menu_send);
        
        // Returning true lets the menu be shown.
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        
        return true;
    }

    /** <br>功能简述:选项菜单响应  
    *  <br>功能详细描述:onCreateOptionsMenu 的响应事件
    * @param item
    * @return boolean */  
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        
            case MENU_QUIT:
                    // Returns RESULT_OK with "AppFinishKey" set to "AppFINISH" before finishing,
                    // so a caller that started this screen for a result can tell a quit apart from
                    // a plain back press.
                    Intent intentFinish = new Intent();
                    intentFinish.putExtra("AppFinishKey", "AppFINISH");
                    setResult(Activity.RESULT_OK, intentFinish);
            		finish();
            break;
            case MENU_SETTINGS:
                Intent intentSet = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intentSet);
                break;
            case MENU_MOREAPPS:
            {
                // Opens the URL held in a string resource with whichever app handles ACTION_VIEW
                // for it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                         Uri.parse(getString(R.string.menu_protal_url)));
                 startActivity(intent);
                 break;
            }
            case MENU_FEEDBACK:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                
                alertDialogBuilder.setTitle(R.string.menu_feed_title);
                alertDialogBuilder.setMessage(R.string.menu_feed_message);
                alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // Builds a mailto URI to the address in a string resource. The subject
                            // is the app name in brackets followed by "Support", and the body is
                            // empty.
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.menu_feed_add), null));
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + getString(R.string.app_name) + "]Support");
                            startActivity(intent);
                            
                        }
                    }
                );
                // The negative button does nothing beyond closing the dialog.
                alertDialogBuilder.setNegativeButton(R.string.app_dialog_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                // 设置Dialog是否可让关闭
                alertDialogBuilder.setCancelable(true);
 
                AlertDialog alertDialog = alertDialogBuilder.create();
        
                // 显示Dialog
                alertDialog.show();
                break;
            default:
                // Ids not handled above fall through to the platform default.
                result = super.onOptionsItemSelected(item);
                break;
        
        }
        
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

		// Ad cleanup runs only when ads were shown. The null check covers an ad view that was
		// never found.
		if(!isRemoveAd)
		{
			  if(adLayout!=null)
			  adLayout.onDestroy();
			  // The manager-level cleanup runs even when adLayout is null.
			  AdManager.onDestroy();
		}
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Constructed on the main thread by the click handler, so the progress dialog appears before
     * run begins. The dialog cannot be cancelled and is dismissed in finally whether the run
     * succeeds or fails.
     */
    public class BatterySaveThread extends Thread
    {
        private ProgressDialog dialog;
        public BatterySaveThread()
        {
            dialog = ProgressDialog.show(ManageBatteryMainActivity.this, null,
            		                     getResources().
            		                     getString(R.string.manage_battery_setting_load), true);
            dialog.setCancelable(false);
        }

        public void run()
        {
            try
            {
            	Looper.prepare();
                // Fresh buffers on every run keep details from an earlier toggle out of this one.
                mSb = new StringBuffer[7];
                for (int i = 0; i < mSb.length; i++)
                	mSb[i] = new StringBuffer();

                SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);

                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); // Wi-Fi等连接服务
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                boolean wifiState, btState, gpsState, voiceState, vibrationState,
                    synState, wifiOk, bluetoothOk, syncOk, ringerOk;

                int brightnessLevel;

                // The click already flipped "issaving", so true here means enter saving mode and
                // false means restore the recorded state.
                if (pre.getBoolean("issaving", false))
                {
                    // 进入省电模式预处理，判断wifi、蓝牙和GPS的状态
                    wifiState = wifiManager.isWifiEnabled();
                    // Settings.Secure.getString returns null for an unset key. In that case
                    // contains throws, and the catch block reverts the mode.
                    btState = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.BLUETOOTH_ON).contains("1");
                    // GPS counts as on when "gps" appears in the list of allowed location
                    // providers.
                    gpsState = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps");

                    // 判断声音的类型后，在分别处理声音和振动(binary)
                    if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                    {
                        // Normal mode means sound on, with vibration following the ringer vibrate
                        // setting. Silent means both off, vibrate means vibration only, and any
                        // other mode counts as both on.
                        voiceState = true;
                        if (mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)
                        	vibrationState = true;
                        else
                        	vibrationState = false;
                    }
                    else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                    {
                    	voiceState = false;
                        vibrationState = false;
                    }
                    else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                    {
                    	voiceState = false;
                        vibrationState = true;
                    }
                    else
                    {
                    	voiceState = true;
                        vibrationState = true;
                    }

                    // 判断自动同步机制的状态
                    if (SettingSaveOperate.isSynEnable(ManageBatteryMainActivity.this) == 1)
                    	synState=true;
                    else
                    	synState=false;

                    // 判断屏幕亮度方式（手动/自动，采用手动方式）
                    if (Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                    	brightnessLevel = -1;
                    else
                        brightnessLevel = Settings.System.getInt(getContentResolver(),
                        		Settings.System.SCREEN_BRIGHTNESS, 180);
                    
                    // 保存之前进入省电模式之前的各个的状态
                    savePreState(pre, new boolean[]{wifiState, btState, gpsState, voiceState, vibrationState, synState}, brightnessLevel);

                    // 从Preference中读取省电模式的设置
                    wifiState = pre.getBoolean("wifi",false);
                    // Saving-mode values come from the "batterysave" preferences, with every
                    // feature off by default.
                    btState = pre.getBoolean("bluetooth",false);
                    gpsState = pre.getBoolean("gps", false);
                    voiceState = pre.getBoolean("voice",false);
                    vibrationState = pre.getBoolean("vibration",false);
                    synState = pre.getBoolean("autoupdate",false);
                    // "lv" is on the 0–255 scale and defaults to 30.
                    brightnessLevel = pre.getInt("lv",30);

                    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = pref.edit();
                    // BATTERY_PREF_KEY in "pref" becomes true after entering saving mode and false
                    // after restoring.
                    e.putBoolean("BATTERY_PREF_KEY", true);
                    e.commit();

                }
                else
                {
                    // The default "000000" means nothing was recorded, so every feature is
                    // restored as off.
                    String preState = pre.getString("ps", "000000");

                    wifiState = getPreState(preState, 0);
                    btState = getPreState(preState, 1);
                    gpsState = getPreState(preState, 2);
                    voiceState = getPreState(preState, 3);
                    vibrationState = getPreState(preState, 4);
                    synState = getPreState(preState, 5);
                    // The recorded brightness defaults to 180 on the 0–255 scale, and -1 means
                    // automatic.
                    brightnessLevel = pre.getInt("pbs", 180);

                    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = pref.edit();
                    e.putBoolean("BATTERY_PREF_KEY", false);
                    e.commit();

                }

                // Changes are applied in the order Wi-Fi, Bluetooth, sync, ringer, then
                // brightness. Each operate call returns whether it applied the change, and
                // setDetail writes the matching text into that feature's buffer.
                wifiOk = SettingSaveOperate.operateWifi(wifiManager, wifiState);
                setDetail(wifiState, wifiOk, R.string.manage_battery_setting_wifi, 0);
                
                bluetoothOk = SettingSaveOperate.operateBluetooth(ManageBatteryMainActivity.this, btState);
                setDetail(btState, bluetoothOk, R.string.manage_battery_setting_bluetooth, 1);
                
                syncOk = SettingSaveOperate.operateSyn(ManageBatteryMainActivity.this, synState);
                setDetail(synState, syncOk, R.string.manage_battery_setting_autoupdate, 5);
                
                ringerOk = SettingSaveOperate.operateRingerMode(mAudioManager, voiceState, vibrationState);
                setVoiceDetail(voiceState, vibrationState, ringerOk);
                
                // -1 switches the screen to automatic brightness and skips setting a manual level.
                if (brightnessLevel == -1)
                {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    setBgDetail(true, -1);
                }
                else
                {
                	// The system setting takes the 0–255 level. The window fraction, for example
                	// 180 / 255 ≈ 0.71, is applied on the main thread through the handler.
                	Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                	Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                	brightness = brightnessLevel / 255f;
    	            handler.sendEmptyMessage(OPERATE_BRIGHTNESS);
                    // The applied level is shown as a percentage, with integer division, e.g.
                    // 180 × 100 / 255 = 70; in saving mode a stored "lp" percentage takes its place.
                    if (pre.getBoolean("issaving", false))
                    	setBgDetail(true, pre.getInt("lp", brightnessLevel * 100 / 255));
                    else
                        setBgDetail(true, (brightnessLevel * 100 / 255));
                }

                // Keeps the progress dialog up at least one more second after the last change,
                // before the detail screen is requested.
                Thread.sleep(1000);
                handler.sendEmptyMessage(OPERATE_DONE);
            }
            catch (Exception e) 
            {
			    e.printStackTrace();
                // A step failed: the mode flipped by the click goes back, and the failure is shown.
                SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);
                boolean saving = !pre.getBoolean("issaving", false);
                pre.edit().putBoolean("issaving", saving).commit();
                // BATTERY_PREF_KEY is set to the reverted flag, so it matches "issaving" again.
                getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("BATTERY_PREF_KEY", saving).commit();
                // The toast is posted to the main-thread handler because this code runs on the
                // worker thread.
                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(ManageBatteryMainActivity.this, R.string.manage_battery_setting_unsupport, Toast.LENGTH_SHORT).show();
                    }
                });
		    }
            finally
            {
                // Runs on success and on failure, so the non-cancellable dialog never stays on
                // screen.
                dialog.dismiss();
            }
        }
    }
}
