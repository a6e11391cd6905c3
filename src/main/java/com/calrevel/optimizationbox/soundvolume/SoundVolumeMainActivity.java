/*
 * Drives a screen of six volume rows (ringer, notification, media, call, alarm, system) plus three
 * ringer-mode buttons (normal, silent, vibrate). The mode buttons switch the ringer mode and
 * restore the alarm, call and media volumes and vibrate settings saved for that mode. A row's seek
 * bar applies its volume when the user releases it, and media, call and alarm values are also
 * saved. Saved values live in SharedPreferences through getValue and putValue, keyed per mode. The
 * field mMode (1 normal, 2 silent, 3 vibrate) is shared by the buttons, the broadcast receiver,
 * onResume and the adapter, which reads it each time it redraws a row.
 */
package com.calrevel.optimizationbox.soundvolume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.widget.FunctionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class SoundVolumeMainActivity extends Activity implements OnClickListener{

	/**
	 * The three image views below are the mode buttons, tinted white when active and grey
	 * otherwise; the list shows one row per adapter position.
	 */
	private ListView mSoundList;
	private ImageView mSoundNormal;
	private ImageView mSoundSilent;
	private ImageView mSoundVibrate;	
	/**
	 * Holds six entries and only serves as the adapter's count; rows are built from position, not
	 * from the map contents.
	 */
	private List<Map<String, Object>> mList;
	private AudioManager mAudioManager;
	/**
	 * Holds the latest getSame result and is refreshed after every ringer-mode change.
	 */
	private boolean mSame;
	private MyAdapter adapter;
	/**
	 * Maximum volumes of the music, voice-call and alarm streams, read once in onCreate and used
	 * as seek bar maxima; OTHER covers the ringer, notification, alarm and system rows.
	 */
	private int MEDIACOUNT;
	private int CALLCOUNT; 
	private int OTHER;
	/**
	 * Current ringer mode as this screen tracks it: 1 normal, 2 silent, 3 vibrate. It picks which
	 * saved keys are read and written, e.g. mode 2 uses "svr", "callSilent", "alarmSlient".
	 */
	private int mMode = 1; 
	/**
	 * Row positions in the list, matched by the switch statements in getView and
	 * onStopTrackingTouch.
	 */
	private final int RING = 0;
	private final int NOTIFY = 1;
	private final int MEDIA = 2;
	private final int CALL = 3;
	private final int ALARM = 4;
	private final int SYSTEM = 5;
	
	/**
	 * Item ids for the options menu, handled in onOptionsItemSelected.
	 */
	private final int MENU_QUIT = 0;
	private final int MENU_MOREAPPS = 1;
	private final int MENU_FEEDBACK = 2;
	
	/*Ad*/
	private AdLayout		adLayout;
	/**
	 * Read from "pref_inapp" in onCreate; when true the ad-free layout is used and all ad setup
	 * and teardown is skipped.
	 */
	boolean isRemoveAd = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	/*Ad*/
        SharedPreferences pref = getSharedPreferences("pref_inapp", 0);
    	// Must be read before setContentView because it selects the layout, and only the ad layout
    	// is expected to hold R.id.adlayout.
    	isRemoveAd = pref.getBoolean("PREF_KEY_REMOVE_AD", false);
        if (!isRemoveAd)
        	setContentView(R.layout.sound_volume_main);  
        else
        	setContentView(R.layout.inapp_sound_volume_main);
    	setTitle(getString(R.string.main_list_sub_sound_volume));
    	
    	// Views are looked up after setContentView; both layouts must provide these ids.
    	mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	
    	mSoundList = (ListView) findViewById(R.id.soundList);
    	mSoundNormal = (ImageView) findViewById(R.id.soundNormal);
    	mSoundSilent = (ImageView) findViewById(R.id.soundSilent);
    	mSoundVibrate = (ImageView) findViewById(R.id.soundVibrate);
    	// The list data and mSame are set up before the adapter is attached, so the first getCount
    	// already returns 6.
    	getList();
    	mSame = getSame();
    	AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	adapter = new MyAdapter();
    	mSoundList.setAdapter(adapter);
    	// These maxima must be known before any row is drawn, because getView uses them for
    	// setMax.
    	MEDIACOUNT = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	CALLCOUNT = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    	OTHER= am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    	// 알람용 볼륨 세팅
    	
    	registerReceiver(mAudioChangeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    	// Volume and ringer-mode broadcasts go to the same receiver, which resyncs mMode and
    	// redraws the list; it is unregistered in onDestroy.
    	registerReceiver(mAudioChangeReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
    	
    	mSoundNormal.setOnClickListener(this);
    	mSoundSilent.setOnClickListener(this);
    	mSoundVibrate.setOnClickListener(this);
    	
    	/*Ad*/
        if (!isRemoveAd) {
        	// Only reached when ads are shown; the listener callbacks take no action.
        	adLayout = (AdLayout) findViewById(R.id.adlayout);
        	adLayout.setAdLayoutListener(new AdLayoutListener() {		
    			public void onReceiveAd(int iSdkType) {
    			}
    			
    			public void onFailedToReceiveAd(int iSdkType) {
    			}

    			public void onClickAd(int iSdkType) {
    			}
    		});
        }
    }

    /**
     * list item들을 만들어 list규칙만듦
     */
	private void getList() {
		// One map instance is filled and added six times, so the list has six identical entries
		// and the adapter reports six rows.
		mList = new ArrayList<Map<String, Object>>();
		Map<String,Object> map = new HashMap<String, Object>();
		for(int i=0;i<6;i++){
			map.put("mSoundIcon", R.id.soundIcon);
			map.put("mSoundName", R.id.soundName);
			map.put("mSoundSeek", R.id.soundSeekBar);
			map.put("mSoundVb", R.id.soundVib);
			map.put("mSoundLevel", R.id.soundLevel);
			mList.add(map);
		}
	}
	
	/**
	 * 상단버튼 클릭시, 상태체크하여 listview 세팅바꾸줌
	 * @param v
	 */
	public void onClick(View v){
		// Stays empty if the clicked view matches none of the three buttons, and is still written
		// to SOUND_PREF_KEY below.
		String mode = "";
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Each branch follows the same order: set the ringer mode, tint the chosen button white
		// and the others grey, recheck mSame, set mMode, redraw rows, then restore saved volumes
		// and vibrate settings for the new mode.
		if(v.getId() == R.id.soundNormal){
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);  // Normal모드
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.WHITE);
			
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.argb(0xff, 105, 105, 105));
			// getSame is called after setRingerMode because its result depends on the mode just
			// set.
			mSame = getSame();
			mMode = 1;
			adapter.notifyDataSetChanged();
			// Restores alarm, call and media volumes saved for normal mode; streams with no saved
			// value are set to their current volume.
			setOtherVolume(1, am);
			// Restores the normal-mode vibrate settings, falling back to the current system
			// settings when none are saved.
			setVibrate("nvr", "nvn",am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),
					am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
			mode = "mediaNormal";
		}else if(v.getId() == R.id.soundSilent){
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.WHITE);
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSame = getSame();
			mMode = 2;
			adapter.notifyDataSetChanged();
			setOtherVolume(2, am);
			setVibrate("svr", "svn", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),
					am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
			mode = "mediaSilent";
		}else if(v.getId() == R.id.soundVibrate){
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.WHITE);
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSame = getSame();
			mMode = 3;
			adapter.notifyDataSetChanged();
			setOtherVolume(3, am);
			// In vibrate mode the fallback is VIBRATE_SETTING_ON for both types rather than the
			// current system setting.
			setVibrate("vvr", "vvn", AudioManager.VIBRATE_SETTING_ON,
					AudioManager.VIBRATE_SETTING_ON);
			mode = "mediaVibrate";
		}
		// Records the last chosen mode name in the "pref" file; commit writes synchronously.
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString("SOUND_PREF_KEY", mode);
        e.commit();

	}
	 /**
     * preferences에서 해당하는 key값 불러오기
     * @param name
     * @param defaultValue
     */
    public int getValue(String name,int defaultValue){
    	// Each key gets its own preferences file of the same name, so getValue("nvr", d) reads key
    	// "nvr" from file "nvr" and returns d when it was never written.
    	SharedPreferences settings = getSharedPreferences(name, MODE_PRIVATE);
    	return settings.getInt(name, defaultValue);
    } 
	/**
	 * Counterpart of getValue: writes under key name in the file of the same name, synchronously
	 * via commit.
	 */
	public void putValue(String name,int value){
		SharedPreferences settings = getSharedPreferences(name, MODE_PRIVATE);
    	settings.edit().putInt(name, value).commit(); 
   }
	/**
	 * 진동세팅값 복원
	 * @param ringer
	 * @param notify
	 * @param ringerDefault
	 * @param notifyDefault
	 */
	private void setVibrate(String ringer,String notify,int ringerDefault,int notifyDefault){
		// Reads the stored vibrate settings for ringer and notification, using the given defaults
		// when unset, and pushes both to the AudioManager.
		int ring = getValue(ringer,ringerDefault);
		int noti = getValue(notify,notifyDefault);
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, ring);
		am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,noti);
	}
	
    /**
     * 벨소리/알림 볼륨세팅이 같은지 비교
     */
	public boolean getSame(){
		// Decides whether the ring and notification streams move together. Silent and vibrate
		// modes answer true at once without probing.
		boolean bSame = false;
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = am.getRingerMode();
		int ring,noti;
		if(ringerMode==AudioManager.RINGER_MODE_SILENT||ringerMode==AudioManager.RINGER_MODE_VIBRATE){
			bSame = true;
		}else {
			ring = am.getStreamVolume(AudioManager.STREAM_RING);
			noti = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			// Equal levels alone do not prove they are linked, so the ring stream is nudged one
			// step and both are read again.
			if(noti==ring){
				// At max the ring can only go down, so the probe lowers then raises; otherwise it
				// raises then lowers. Example: ring 4, notification 4, max 7: ring goes to 5, both
				// are read, and the result is true only if notification also reads 5; ring then
				// returns to 4.
				if(ring!=am.getStreamMaxVolume(AudioManager.STREAM_RING)){
					am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE,
							0);
					ring = am.getStreamVolume(AudioManager.STREAM_RING);
					noti = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER,
							0);
				}else{
					am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER,
							0);
					ring = am.getStreamVolume(AudioManager.STREAM_RING);
					noti = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE,
							0);
				}
				// Resets the ringer mode read at the start, after the probe adjusted the ring
				// volume.
				am.setRingerMode(ringerMode);
				// Compares the levels read during the probe, not the ones read before it.
				if(noti==ring){
					bSame =  true;
				}
			}
		}

		return bSame;
	}
	
	/**
	 * 상단버튼 클릭시, 상태체크하여 해당모드에 맞는 볼륨으로 셋팅
	 * @param mode
	 * @param am
	 */
	private void setOtherVolume(int mode,AudioManager am){
		// Applies saved per-mode volumes for alarm, call and media; each default is the stream's
		// current volume, so a stream with nothing saved is set to its current level.
		setVolume setVl = new setVolume(this);
		// Mode numbers follow mMode: 1 normal, 2 silent, anything else vibrate.
		if(mode == 1){
			setVl.setAlarmAudio(getValue("alarmNormal", am.getStreamVolume(AudioManager.STREAM_ALARM)));
			setVl.setCallAudio(getValue("callNormal", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
			setVl.setMediaAudio(getValue("mediaNormal", am.getStreamVolume(AudioManager.STREAM_MUSIC)));
		}else if(mode==2){
			// The key "alarmSlient" is spelled the same in getView and the seek bar listener, and
			// all three must match for saved alarm volumes to be found.
			setVl.setAlarmAudio(getValue("alarmSlient", am.getStreamVolume(AudioManager.STREAM_ALARM)));
			setVl.setCallAudio(getValue("callSilent", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
			setVl.setMediaAudio(getValue("mediaSilent", am.getStreamVolume(AudioManager.STREAM_MUSIC)));	
		}else{
			setVl.setAlarmAudio(getValue("alarmVibrate", am.getStreamVolume(AudioManager.STREAM_ALARM)));
			setVl.setCallAudio(getValue("callVibrate", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
			setVl.setMediaAudio(getValue("mediaVibrate", am.getStreamVolume(AudioManager.STREAM_MUSIC)));
		}	
	}
	
	/**
	 * Builds each row from its position and the current mMode, and wires the row's vibrate button
	 * and seek bar to write system settings and per-mode preferences.
	 */
	class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		/**
		 * Always 6 while mList holds the six entries added by getList.
		 */
		public int getCount() {
			return mList.size();
		}
		public Object getItem(int position) {
			return mList.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * position is final so the click and seek bar listeners created below can capture it.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mInflater = LayoutInflater.from(SoundVolumeMainActivity.this);
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// fresh views and listeners.
			convertView = mInflater.inflate(R.layout.sound_volume_list, null);
			final ViewHolder holder = new ViewHolder();

			holder.mSoundIcon = (Button) convertView.findViewById(R.id.soundIcon);
			holder.mSoundVb = (Button) convertView.findViewById(R.id.soundVib);
			holder.mSoundSeek = (SeekBar) convertView.findViewById(R.id.soundSeekBar);
			// Only the ringer and notification rows (positions 0 and 1) show a vibrate toggle.
			if( position == 0 | position ==1){
				holder.mSoundVb.setVisibility(View.VISIBLE);
			}
			else{
				holder.mSoundVb.setVisibility(View.GONE);
			}
			// Media uses the music maximum, call the voice-call maximum, and every other row the
			// alarm maximum.
			if(position == 2){
				holder.mSoundSeek.setMax(MEDIACOUNT);
			}else{
				if(position == 3)
					holder.mSoundSeek.setMax(CALLCOUNT);
				else
					holder.mSoundSeek.setMax(OTHER);
			}
			
			// In vibrate mode the row icon and vibrate toggle are disabled; the seek bar stays
			// enabled.
			if(mMode==3){
				holder.mSoundIcon.setEnabled(false);
				holder.mSoundVb.setEnabled(false);
			}

			// Each case sets progress, icon, name and a level text; the number after the slash is
			// a fixed literal, not the seek bar max.
			switch(position){
			case RING:
				int vibrate;
				// Picks the stored ringer vibrate setting for the current mode, falling back to
				// the live system setting.
				if(mMode==1)
					vibrate = getValue("nvr", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
				else {
					if(mMode==2)
						vibrate = getValue("svr", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
					else 
						vibrate = getValue("vvr", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
				}
				int mVolRinger = 0;
				// Ringer progress and level text show the live stream volume, not a saved per-mode
				// value.
				holder.mSoundSeek.setProgress(am.getStreamVolume(AudioManager.STREAM_RING));
				holder.mSoundIcon.setBackgroundResource(R.drawable.volume_icon_ringer);
				// A stored VIBRATE_SETTING_OFF shows the off icon. Any other value
				// shows vibration on.
				if(vibrate==AudioManager.VIBRATE_SETTING_OFF){
					holder.mSoundVb.setBackgroundResource(R.drawable.move_to_device_only);  
				}else{
					holder.mSoundVb.setBackgroundResource(R.drawable.volume_icon_vibration);
				}
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_ringer));	
				mVolRinger = am.getStreamVolume(AudioManager.STREAM_RING);	
				Log.d("check Set SoundLevet", ":case RING");

				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				// Level text is the live ring volume over a fixed 7, e.g. "4/7".
				holder.mSoundLevel.setText(mVolRinger+"/"+7);
				break;
			case NOTIFY:
				int vb;
				int mVolNotice = 0;
				holder.mSoundIcon.setBackgroundResource(R.drawable.volume_icon_notification);
				holder.mSoundSeek.setProgress(am.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
				if(mMode == 1)
					vb = getValue("nvn", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
				else{
					if(mMode==2)
						vb = getValue("svn", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
					else 
						vb = getValue("vvn", am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
				}
				if(vb==AudioManager.VIBRATE_SETTING_OFF){
					holder.mSoundVb.setBackgroundResource(R.drawable.move_to_device_only);
				}else{
					holder.mSoundVb.setBackgroundResource(R.drawable.volume_icon_vibration);
				}
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_noti));
				mVolNotice = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				holder.mSoundLevel.setText(mVolNotice+ "/" + 7);
				break;
			case MEDIA:
				int mediaVolume;
				// Media, call and alarm rows show the value saved for the current mode, falling
				// back to the live stream volume, so the bar can differ from the actual volume
				// until a mode button applies it.
				if(mMode==1)
					mediaVolume = getValue("mediaNormal", am.getStreamVolume(AudioManager.STREAM_MUSIC));
				else{ 
					if(mMode==2)
						mediaVolume = getValue("mediaSilent", am.getStreamVolume(AudioManager.STREAM_MUSIC));
					else
						mediaVolume = getValue("mediaVibrate", am.getStreamVolume(AudioManager.STREAM_MUSIC));
				}
				holder.mSoundSeek.setProgress(mediaVolume);
				holder.mSoundIcon.setBackgroundResource(R.drawable.volume_icon_media);
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_media));
				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				// Level text uses a fixed 15 as the denominator, whatever MEDIACOUNT is.
				holder.mSoundLevel.setText(mediaVolume+"/"+ 15);	
				break;
			case CALL:
				int callVolume;
				if(mMode==1)
					callVolume = getValue("callNormal", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
				else {
					if(mMode==2)
						callVolume = getValue("callSilent", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
					else 
						callVolume = getValue("callVibrate", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
				}
				holder.mSoundSeek.setProgress(callVolume);
				holder.mSoundIcon.setBackgroundResource(R.drawable.volume_icon_call);
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_call));
				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				holder.mSoundLevel.setText(callVolume+"/"+ 5);
				
				break;
			case ALARM:
				int alarmVolume;
				if(mMode==1)
					alarmVolume = getValue("alarmNormal", am.getStreamVolume(AudioManager.STREAM_ALARM));
				else {
					if(mMode == 2)
						alarmVolume = getValue("alarmSlient",am.getStreamVolume(AudioManager.STREAM_ALARM));
					else 
						alarmVolume = getValue("alarmVibrate",am.getStreamVolume(AudioManager.STREAM_ALARM));
				}
				holder.mSoundSeek.setProgress(alarmVolume);
				holder.mSoundIcon.setBackgroundResource(R.drawable.volume_icon_alarm);
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_alarm));
				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				holder.mSoundLevel.setText(alarmVolume+"/"+ 7);
				
				break;
			// Like ringer and notification, the system row shows the live volume and keeps no
			// per-mode saved value.
			case SYSTEM:
				holder.mSoundSeek.setProgress(am.getStreamVolume(AudioManager.STREAM_SYSTEM));
				holder.mSoundIcon.setBackgroundResource(R.drawable.move_to_device_only);
				holder.mSoundName = (TextView) convertView.findViewById(R.id.soundName);
				holder.mSoundName.setText(getString(R.string.sound_volume_name_system));
				int mVolSystem = 0;
				mVolSystem = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
				holder.mSoundLevel = (TextView) convertView.findViewById(R.id.soundLevel);
				holder.mSoundLevel.setText(mVolSystem+"/"+ 7 );
				break;
				
			}

			// Only rows 0 and 1 show this button, so the else branch handles the ringer row.
			holder.mSoundVb.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Notification row: flips the live notification vibrate setting between OFF
					// and ON, swaps the icon, and records a value under nvn, svn or vvn according
					// to mMode.
					if(position==1){
						if(am.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION)==AudioManager.VIBRATE_SETTING_OFF){
							am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
							holder.mSoundVb.setBackgroundResource(R.drawable.volume_icon_vibration);
							if(mMode == 1)
								putValue("nvn", AudioManager.VIBRATE_SETTING_ON);
							else 
								if(mMode==2)
									putValue("svn", AudioManager.VIBRATE_SETTING_ON);
								else 
									putValue("vvn", AudioManager.VIBRATE_SETTING_ON);
						}else{
							am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
							holder.mSoundVb.setBackgroundResource(R.drawable.move_to_device_only);
							if(mMode == 1)
								putValue("nvn", AudioManager.VIBRATE_SETTING_OFF);
							else
								if(mMode==2)
									putValue("svn", AudioManager.VIBRATE_SETTING_OFF);
								else
									putValue("vvn", AudioManager.VIBRATE_SETTING_ON);
						}
					}else{
						// Ringer row: a setting that is neither OFF nor ONLY_SILENT counts as on
						// and is turned OFF; OFF or ONLY_SILENT is turned ON. A value is then
						// recorded under nvr, svr or vvr by mMode.
						if(am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)!=AudioManager.VIBRATE_SETTING_OFF&&
								am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)!=AudioManager.VIBRATE_SETTING_ONLY_SILENT){
							am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
							holder.mSoundVb.setBackgroundResource(R.drawable.move_to_device_only);
							if(mMode == 1)
								putValue("nvr", AudioManager.VIBRATE_SETTING_OFF);
							else
								if(mMode==2)
									putValue("svr", AudioManager.VIBRATE_SETTING_OFF);
								else
									putValue("vvr",AudioManager.VIBRATE_SETTING_ON);
						}else{
							am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
							holder.mSoundVb.setBackgroundResource(R.drawable.volume_icon_vibration);
							if(mMode == 1)
								putValue("nvr", AudioManager.VIBRATE_SETTING_ON);
							else 
								if(mMode==2)
									putValue("svr", AudioManager.VIBRATE_SETTING_ON);
								else 
									putValue("vvr", AudioManager.VIBRATE_SETTING_ON);
						}
					}
				}
			});

			// Volumes are applied only in onStopTrackingTouch, once the user releases the bar;
			// progress changes while dragging do nothing.
			holder.mSoundSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				// A setVolume helper is built for each release and applies the bar's progress to
				// the stream for this row.
				public void onStopTrackingTouch(SeekBar seekBar) {
					setVolume setVl = new setVolume(SoundVolumeMainActivity.this);
					switch(position){
					case RING:
						// Moving the ringer bar while silent or vibrate switches back to normal
						// ringer mode first, then rechecks mSame. mMode and the button tints are
						// not changed here but follow through the ringer-mode broadcast.
						if(am.getRingerMode()!=AudioManager.RINGER_MODE_NORMAL){
							am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							mSame = getSame();
						}
						setVl.setRingAudio(holder.mSoundSeek.getProgress());
						break;
					case NOTIFY:
						setVl.setNotifyAudio(holder.mSoundSeek.getProgress());
						break;
					// Media, call and alarm values are also saved under the current mode's key, so
					// a later mode button restores them; ring, notification and system values are
					// only applied.
					case MEDIA:
						setVl.setMediaAudio(holder.mSoundSeek.getProgress());
						if(mMode==1)
							putValue("mediaNormal", holder.mSoundSeek.getProgress());
						else if(mMode==2)
							putValue("mediaSilent", holder.mSoundSeek.getProgress());
						else 
							putValue("mediaVibrate",holder.mSoundSeek.getProgress());
						break;	
					case CALL:
						setVl.setCallAudio(holder.mSoundSeek.getProgress());
						if(mMode==1)
							putValue("callNormal", holder.mSoundSeek.getProgress());
						else if(mMode==2)
							putValue("callSilent", holder.mSoundSeek.getProgress());
						else
							putValue("callVibrate",holder.mSoundSeek.getProgress());
						break;
					case ALARM:
						setVl.setAlarmAudio(holder.mSoundSeek.getProgress());
						if(mMode==1)
							putValue("alarmNormal", holder.mSoundSeek.getProgress());
						else {
							if(mMode==2)
								putValue("alarmSlient", holder.mSoundSeek.getProgress());
							else 
								putValue("alarmVibrate",holder.mSoundSeek.getProgress());
						}
						break;
					case SYSTEM:
						setVl.setSystemAudio(holder.mSoundSeek.getProgress());
						break;
					}
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
			});
			return convertView;
		}
		class ViewHolder{
			Button mSoundIcon;
			TextView mSoundName;
			Button mSoundVb;
			SeekBar mSoundSeek;
			TextView mSoundLevel;
		}
	}
	
	/**
	 * option menu 생성
	 * @param menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds quit, more-apps and feedback items; returning true shows the menu.
		menu.add(0, MENU_QUIT, 0, R.string.menu_quit).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, MENU_MOREAPPS, 0, R.string.menu_portal).setIcon(android.R.drawable.ic_menu_zoom);
		menu.add(0, MENU_FEEDBACK, 0, R.string.menu_feed).setIcon(android.R.drawable.ic_menu_send);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}
	/**
	 * option menu 클릭시(앱종료시)
	 * @param item
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the three handled items; other ids go to the superclass result.
		boolean returnValue = true;
		
		switch (item.getItemId()) {
		case MENU_QUIT:
			Intent intentFinish = new Intent();
			// Quit hands back RESULT_OK with an AppFinishKey extra and then finishes this
			// activity.
			intentFinish.putExtra("AppFinishKey", "AppFINISH");
			setResult(Activity.RESULT_OK, intentFinish);
			finish();
			break;
		case MENU_MOREAPPS:
			// Opens the URL from the menu_protal_url string in a viewer activity.
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.menu_protal_url)));
			startActivity(intent1);
			break;
		case MENU_FEEDBACK:	
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(R.string.menu_feed_title);
			alertDialogBuilder.setMessage(R.string.menu_feed_message);
			alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok, new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					// Opens a mail composer addressed to the menu_feed_add string, with an empty
					// body and the app name in brackets before "Support" as subject.
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("mailto", getString(R.string.menu_feed_add), null));
					sendIntent.putExtra(Intent.EXTRA_TEXT, "");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "["+getString(R.string.app_name)+"]"+"Support");
					startActivity(sendIntent);
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.app_dialog_negative, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			alertDialogBuilder.setCancelable(true);		
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		break;
		}
		return returnValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 FunctionStatus.updateWidget(this); 
		// The receiver registered in onCreate is released here, so it cannot fire after the
		// activity is gone.
		unregisterReceiver(mAudioChangeReceiver);
		
		/*Ad*/
		if (!isRemoveAd) {
			// adLayout is only assigned when ads are shown, and is checked for null before it is
			// destroyed.
			if (adLayout != null) {
				adLayout.onDestroy();
			}
			AdManager.onDestroy();
		}
	}
	/**
	 * 현재 벨소리 모드에 맞춰 상단버튼과 listview 갱신
	 */
	@Override
	protected void onResume(){
		// Syncs mMode and the button tints with the actual ringer mode, which may have changed
		// while the screen was hidden.
		if(mAudioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){
			mMode = 1;
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.WHITE);
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.argb(0xff, 105, 105, 105));
		}else if(mAudioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){
			mMode = 2;
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.WHITE);
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.argb(0xff, 105, 105, 105));
		}else{
			mSoundVibrate.setImageResource(R.drawable.volume_icon_vibration);
			mSoundVibrate.setColorFilter(Color.WHITE);
			mSoundNormal.setImageResource(R.drawable.main_icon_volume);
			mSoundNormal.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mSoundSilent.setImageResource(R.drawable.volume_icon_silent);
			mSoundSilent.setColorFilter(Color.argb(0xff, 105, 105, 105));
			mMode = 3;
		}
		// mSame is refreshed and rows are redrawn so they read the saved values for the mode just
		// found.
		mSame = getSame();
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
	  /**
	    * 볼륨 변경, 벨소리 모드 변경 브로드캐스트 받기
	    */
    private BroadcastReceiver mAudioChangeReceiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
    		
    		// Maps the current ringer mode to mMode (normal 1, silent 2, else 3) on every volume
    		// or ringer broadcast; it does not retint the mode buttons.
    		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    		
    		if(am.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){  // 벨소리
    			mMode = 1;
    		}else{
    			if(am.getRingerMode()==AudioManager.RINGER_MODE_SILENT){ // 무음
    				mMode = 2;
    			}else mMode = 3;	
    		}
    		
    		// Redrawing makes each row reread live volumes and the saved values for the new mode.
    		adapter.notifyDataSetChanged();
    		
    	}
    };
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
}
