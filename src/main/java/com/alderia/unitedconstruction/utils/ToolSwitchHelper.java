/*
 * Reads and sets the device ringer mode through AudioManager on each call; setSceneMode passes
 * mode through without range checks.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 情景模式（铃声模式）：0静音，1振动，2正常（即AudioManager.RINGER_MODE_*的值）
 */
public class ToolSwitchHelper {

	public static int getSceneMode(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	public static void setSceneMode(Context context, int mode) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
	}
}
