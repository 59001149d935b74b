/*
 * Stand-in for the speech SDK's logger (com.baidu.speechsynthesizer.publicutility), which no
 * registry serves here: info lines to Android's log.
 */
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {
	private static int level = 1;

	/** 0 = silent; 1 and up log the request parameters too. */
	public static int getLogLevel() {
		return level;
	}

	public static void logI(String msg) {
		if (level > 0) {
			Log.i("SpeechSynthesizer", msg);
		}
	}
}
