/*
 * Picks the sound and vibration for a push notice and writes them into MyReceiver's static sound
 * and vibrate fields. The phone's ringer mode limits what the caller asks for: silent clears both,
 * vibrate mode allows at most vibration, and normal mode applies isSound and isVibrate as given.
 */
package com.tellefen.samzhao.taobaozang.util.iPush;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;

import com.tellefen.samzhao.taobaozang.util.LogUtil;

public class PushSet {
	private static final String TAG=PushSet.class.getName();

		public static void setting(Context context,boolean isSound,boolean isVibrate){
			AudioManager audiom = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audiom.getRingerMode();
			switch (ringerMode) {
			case AudioManager.RINGER_MODE_SILENT:
				LogUtil.i(TAG," 静音模式");
				MyReceiver.sound= null;
		   		MyReceiver.vibrate=null;
		   		break;
			case AudioManager.RINGER_MODE_VIBRATE:
				LogUtil.i(TAG," 震动模式");
				MyReceiver.sound= null;
				if(isVibrate){
					MyReceiver.vibrate=new long[]{0000,300,300,300};
				}else{
					MyReceiver.vibrate=null;
				}
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				LogUtil.i(TAG," 响铃+震动"+"isSound="+isSound+"isVibrate="+isVibrate);
				if(isSound){	
					LogUtil.i(TAG," 响铃>>>"+isSound);
					// Null means no sound; otherwise this is the current default notification tone
					// from system settings.
					MyReceiver.sound= RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
				}else{
					MyReceiver.sound= null;
				}
				if(isVibrate){
					MyReceiver.vibrate=new long[]{0000,300,300,300};
				}else{
					MyReceiver.vibrate=null;
				}
				break;
			// Any other ringer mode leaves both MyReceiver fields as the previous call set them.
			default:
				LogUtil.i(TAG, " PushSet++++++default");
				break;
			}
		}
}
