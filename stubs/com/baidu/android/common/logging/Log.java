/*
 * Stand-in for the push SDK's logger (com.baidu.android.common.logging), which no registry serves
 * here: writes to Android's log.
 */
package com.baidu.android.common.logging;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
