/*
 * Stand-in for the map SDK's marker icon (com.amap.api.maps.model), which no registry serves here:
 * a default marker of one hue.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
