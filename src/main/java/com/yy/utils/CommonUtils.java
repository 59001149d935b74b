/*
 * Keeps app preferences in the private "info_config" store and formats timestamps. The constructor
 * opens the store into a static field shared by every instance and by the static
 * isRememberAccount, so an instance must be built before that reader is called. Each writer takes
 * a fresh editor and commits synchronously.
 */
package com.yy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一些常用的工具导致一起写在这里面
 * 
 */

public class CommonUtils {

	private final String CONFIG_FILE_NAME = "info_config";

	private static SharedPreferences mPreference;

	private static final String Remember = "remember_collect";

	private SharedPreferences.Editor mEditor;

	/**
	 * Read by formatYearMonth, so setLocale changes the output of every later call.
	 */
	private static Locale sLocale = Locale.CHINA;

	public CommonUtils(Context mContext) {
		mPreference = mContext.getSharedPreferences(CONFIG_FILE_NAME,
				Context.MODE_PRIVATE);
		mEditor = mPreference.edit();
	}
	public static void setLocale(Locale locale) {
        sLocale = locale;
    }
	/**
	 * 2009 4月
	 */
	public static String formatYearMonth(long time) {
        String formatted = "";
        try {
            // Year followed by the abbreviated month name in sLocale; any formatting failure
            // returns an empty string.
            String pattern = "yyyy MMM";
            Date day = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, sLocale);
            formatted = sdf.format(day);
        } catch (Exception e) {
        }
        return formatted;
	}
	/**
	 * 清除所有保存的配置
	 */
	public void clear() {
		mEditor = mPreference.edit();
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * 设置是否记住帐号
	 * @param isRemember
	 */
	public void setRememberAccount(boolean isRemember){
		mEditor = mPreference.edit();
		mEditor.putBoolean(Remember, isRemember).commit();
	}
	
	/**
	 * 是否记住帐号
	 */
	public static boolean isRememberAccount(){
		return mPreference.getBoolean(Remember, false);
	}
}
