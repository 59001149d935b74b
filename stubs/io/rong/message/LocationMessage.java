/*
 * Stand-in for the chat SDK's location message: a point and its place name.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
	private double lat;
	private double lng;
	private String poi;

	/**
	 * imgUri is dropped in this stub, unlike the SDK's LocationMessage, which keeps it as the map
	 * picture's Uri.
	 */
	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		LocationMessage message = new LocationMessage();
		message.lat = lat;
		message.lng = lng;
		message.poi = poi;
		return message;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}
}
