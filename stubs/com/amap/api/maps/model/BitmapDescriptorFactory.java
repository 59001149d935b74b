/*
 * Stand-in for the map SDK's icon factory (com.amap.api.maps.model), which no registry serves here.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	/** A default marker of the given hue (0..360: 0 red, 60 yellow, 240 blue). */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
