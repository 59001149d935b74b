/*
 * Static wrappers that send info, debug and error messages to the Android log under the fixed tag
 * "yy"; the L-prefixed and short names do the same thing.
 */
package com.yy.utils;

import android.util.Log;

public class LogUtils {

	private static String tag = "yy";

	
	public static void Logi(String msg){
		Log.i(tag, msg);
	}
	public static void Logd(String msg){
		Log.d(tag, msg);
	}
	public static void i(String msg) {
		Log.i(tag, msg);
	}

	public static void d(String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(tag, msg);
	}

	public static void Loge(String msg){
		Log.e(tag, msg);
	}
	
}
