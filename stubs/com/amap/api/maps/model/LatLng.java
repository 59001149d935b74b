/*
 * Stand-in for the map SDK's coordinate (com.amap.api.maps.model), which no registry serves here.
 */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
