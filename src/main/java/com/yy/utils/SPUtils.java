/*
 * Wraps one private SharedPreferences file, opened by name on each call. Every write uses commit,
 * so a value read right after a put is already stored.
 */
package com.yy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class SPUtils {

	/**
	 * Every helper reads and writes this one file; renaming it leaves earlier stored values
	 * behind.
	 */
	private static final String FILE_NAME = "cyrelor";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** null when absent */
	public static String getString(Context context, String key) {
		return sp(context).getString(key, null);
	}

	/**
	 * defValue comes back only when the key is absent.
	 */
	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	/** null clears the key */
	public static void putString(Context context, String key, String value) {
		if (value == null) {
			sp(context).edit().remove(key).commit();
		} else {
			sp(context).edit().putString(key, value).commit();
		}
	}

	public static boolean getBoolean(Context context, String key) {
		// An absent key reads as false.
		return sp(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
