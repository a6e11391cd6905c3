/*
 * Sets the volume index of one audio stream per method (system, ring, call, media, alarm,
 * notification) through the AudioManager fetched at construction.
 */
package com.calrevel.optimizationbox.soundvolume;

import android.content.Context;
import android.media.AudioManager;

public class setVolume {
	//變數
	Context context;
	AudioManager am;
	//建構子
	public setVolume(Context context) {
		this.context = context;
		am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	
	public void setSystemAudio(int value){	//系統音量
		// Flags of 0 mean no volume panel and no sound on change; valid values run from 0 to that
		// stream's getStreamMaxVolume.
		am.setStreamVolume(AudioManager.STREAM_SYSTEM,value, 0);
	}
	public void setRingAudio(int value){	//鈴聲音量
		am.setStreamVolume(AudioManager.STREAM_RING,value, 0);
	}
	public void setCallAudio(int value){	//通話音量
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,value, 0);
	}
	public void setMediaAudio(int value){	//媒體音量
		am.setStreamVolume(AudioManager.STREAM_MUSIC,value, 0);
	}
	public void setAlarmAudio(int value){	//鬧鐘音量
		am.setStreamVolume(AudioManager.STREAM_ALARM,value, 0);
	}
	public void setNotifyAudio(int value){	//提醒音量
		am.setStreamVolume(AudioManager.STREAM_NOTIFICATION,value, 0);
	}
}
