/*
 * Reads values from org.json objects and arrays without throwing: a null container or a missing
 * key gives "", 0 or null. The nested getters chain these calls, so a missing level at any depth
 * gives the same default.
 */
package com.yy.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values from the backend's JSON replies: a missing key gives "", numbers come back as text.
 */
public class JsonUtils {

	public static String getString(JSONObject object, String key) {
		return object == null ? "" : object.optString(key, "");
	}

	public static int getInt(JSONObject object, String key) {
		// optInt also converts numeric text, so "12" gives 12; anything else gives 0.
		return object == null ? 0 : object.optInt(key);
	}

	/** object[obj][key] */
	public static String getSecondJsonString(JSONObject object, String obj, String key) {
		return getString(getJSONObject(object, obj), key);
	}

	public static JSONObject getJSONObject(JSONObject object, String key) {
		// Also returns null when the value under the key is not an object.
		return object == null ? null : object.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	public static JSONArray getJSONArray(JSONObject object, String key) {
		return object == null ? null : object.optJSONArray(key);
	}

	/** object[obj][key] as an array */
	public static JSONArray getSecondArray(JSONObject object, String obj, String key) {
		return getJSONArray(getJSONObject(object, obj), key);
	}

	/** array[index][key] */
	public static String getJsonArrayString(JSONArray array, int index, String key) {
		return getString(getJSONObject(array, index), key);
	}
}
