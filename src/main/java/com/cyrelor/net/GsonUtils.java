/*
 * Builds a single default Gson when the class loads and hands that same instance to every caller.
 */
package com.cyrelor.net;

import com.google.gson.Gson;

/**
 * One plain Gson for the backend's replies (several beans carry no @Expose).
 */
public class GsonUtils {

	private static final Gson gson = new Gson();

	public static Gson getInstance() {
		return gson;
	}
}
