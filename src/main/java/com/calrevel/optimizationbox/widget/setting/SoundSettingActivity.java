/*
 * Toggles the phone's sound profile one step each time the activity is opened, cycling silent to
 * vibrate to normal and back to silent, then closes at once. The current profile name is kept
 * under SOUND_PREF_KEY in the "pref" preferences file. onCreate reads it, applies the next
 * profile's ringer mode, alarm, call and media volumes, and ringer and notification vibrate
 * settings, then writes the new name back. Per-profile volumes and vibrate values come from
 * single-key preferences files read by getValue, falling back to the device's current values.
 */
package com.calrevel.optimizationbox.widget.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;

import com.calrevel.optimizationbox.soundvolume.setVolume;
import com.calrevel.optimizationbox.widget.FunctionStatus;

public class SoundSettingActivity extends Activity{
    /**
     * Holds "mediaSilent", "mediaVibrate" or "mediaNormal" once onCreate has run; any other stored
     * value takes the same path as "mediaNormal".
     */
    private String NowSound="";
    private AudioManager mAudioManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
       
       SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
       
       NowSound=pref.getString("SOUND_PREF_KEY","");
       
       // On first run there is no stored profile, so the phone is assumed to be on normal and that
       // is saved, which makes this launch move it to silent.
       if(NowSound.equals("")){
           NowSound="mediaNormal";
           SharedPreferences.Editor editor;
           editor=pref.edit();
           editor.putString("SOUND_PREF_KEY", NowSound);
           editor.commit();
       }
       
       // Cycle through silent -> vibrate -> normal -> silent
       if(NowSound.equals("mediaSilent")){
           mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
           // Mode 3 selects the vibrate volume keys in setOtherVolume's final branch.
           setOtherVolume(3, mAudioManager);
           // Vibrate defaults to on for both ringer and notifications unless values were stored
           // under "vvr" and "vvn".
           setVibrate("vvr","vvn",AudioManager.VIBRATE_SETTING_ON,AudioManager.VIBRATE_SETTING_ON);
           NowSound="mediaVibrate";
       }else if(NowSound.equals("mediaVibrate")){
           setOtherVolume(1, mAudioManager);
           mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
           // Normal and silent pass the current vibrate settings as defaults, so with nothing
           // stored under their keys the vibrate settings stay as they are.
           setVibrate("nvr","nvn",mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
           NowSound="mediaNormal";
       }
       else{
           mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
           setOtherVolume(2, mAudioManager);
           setVibrate("svr","svn",mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER),mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
           NowSound="mediaSilent";
       }
       
       // The next profile is saved so the following launch advances from it.
       SharedPreferences.Editor editor;
       editor=pref.edit();
       editor.putString("SOUND_PREF_KEY", NowSound);
       editor.commit();
       
       FunctionStatus.updateWidget(this);
       // finish() closes the screen and System.exit(0) then ends the process, so nothing is meant
       // to run after this point.
       finish();
       System.exit(0);
       
    }
    
    /**
     * The name is both the preferences file and the key inside it. Returns defaultValue when
     * nothing is stored.
     */
    public int getValue(String name,int defaultValue){
       SharedPreferences settings =getSharedPreferences(name,MODE_PRIVATE);
       return settings.getInt(name, defaultValue);
    }

    public void putValue(String name,int value){
       SharedPreferences settings =getSharedPreferences(name,MODE_PRIVATE);
       settings.edit().putInt(name, value).commit();   
    }
    
    /**
     * Reads the stored ringer and notification vibrate values under the two keys, each from its
     * own preferences file via getValue, and applies them to the audio manager.
     */
    private void setVibrate(String ringerKey,String notifyKey,int ringerDefault,int notifyDefault){
       int ringer =getValue(ringerKey,ringerDefault);
       int notify =getValue(notifyKey,notifyDefault);
       AudioManager am =(AudioManager) getSystemService(AUDIO_SERVICE);
       am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,ringer);
       am.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, notify);
    }
    
    /**
     * Returns true when the phone is silent or vibrating, or when the notification volume follows
     * the ring volume. It moves the ring stream one step (up, or down if already at maximum),
     * rereads both volumes, then moves it back. For example, ring 5 and notification 5 with
     * maximum 7 become 6 and 6 if linked, giving true, or 6 and 5 if not, giving false. Unequal
     * starting volumes give false without touching anything.
     */
    public boolean getSame(){
        
       boolean same=false;
       AudioManager am =(AudioManager) getSystemService(AUDIO_SERVICE);
       int ringerMode=am.getRingerMode();
       
       if(ringerMode==AudioManager.RINGER_MODE_SILENT||ringerMode==AudioManager.RINGER_MODE_VIBRATE){
           same=true;
       }else{
       
           int ring=am.getStreamVolume(AudioManager.STREAM_RING);
           int noti=am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
           
           if(noti==ring){
               
               if(ring!=am.getStreamMaxVolume(AudioManager.STREAM_RING)){
                   am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
                   ring=am.getStreamVolume(AudioManager.STREAM_RING);
                   noti=am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                   am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
               }
               else{
                   am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
                   ring=am.getStreamVolume(AudioManager.STREAM_RING);
                   noti=am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                   am.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
               }
               // Puts back the ringer mode read at the start, in case stepping the ring volume
               // changed it.
               am.setRingerMode(ringerMode);
               if(noti==ring){
                   
                   same=true;
               }
           }
       }
       return same;
   }
    
    /**
     * Mode 1 restores the normal profile's alarm, call and media volumes, mode 2 the silent ones,
     * and any other value the vibrate ones. A volume with no stored value keeps its current level,
     * which is passed to setVolume.
     */
    private void setOtherVolume(int mode,AudioManager am){
        
       setVolume setVl=new setVolume(this);
       
       if(mode==1){
           
           setVl.setAlarmAudio(getValue("alarmNormal", am.getStreamVolume(AudioManager.STREAM_ALARM)));
           setVl.setCallAudio(getValue("callNormal", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
           setVl.setMediaAudio(getValue("mediaNormal", am.getStreamVolume(AudioManager.STREAM_MUSIC)));
       }
       else if(mode==2){
           
           setVl.setAlarmAudio(getValue("alarmSlient", am.getStreamVolume(AudioManager.STREAM_ALARM)));
           setVl.setCallAudio(getValue("callSilent", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
           setVl.setMediaAudio(getValue("mediaSilent", am.getStreamVolume(AudioManager.STREAM_MUSIC)));
       }
       else{
           
           setVl.setAlarmAudio(getValue("alarmVibrate", am.getStreamVolume(AudioManager.STREAM_ALARM)));
           setVl.setCallAudio(getValue("callVibrate", am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
           setVl.setMediaAudio(getValue("mediaVibrate", am.getStreamVolume(AudioManager.STREAM_MUSIC)));
       }
    }
    
    
    protected void onDestroy(){
        super.onDestroy();
    }
       
   protected void onResume(){
       super.onResume();
   }
   public void onPause(){
       super.onPause();
   }
   public void onStart(){
       super.onStart();
   }
   public void onStop(){
       super.onStop();
   }
   
}
