/*
 * Stand-in for the speech SDK's device id helper (com.baidu.speechsynthesizer.utility), which no
 * registry serves here: the id (cuid) sent with a text.
 */
package com.baidu.speechsynthesizer.utility;

import android.content.Context;
import android.provider.Settings;

public class b {

	/** Android's id of this device and user, or the package name when it has none. */
	public static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? context.getPackageName() : id;
	}
}
