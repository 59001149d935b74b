/*
 * Stand-in for the speech SDK's access token holder (com.baidu.speechsynthesizer.utility), which
 * no registry serves here: the token (tok) sent with a text is the API key given to the
 * synthesizer (there is no token service to trade it for one).
 */
package com.baidu.speechsynthesizer.utility;

import android.content.Context;

public class e {
	private static final e instance = new e();
	private volatile String token = "";

	public static e a(Context context) {
		return instance;
	}

	public String a() {
		return token;
	}

	public void a(String apiKey) {
		token = apiKey;
	}
}
