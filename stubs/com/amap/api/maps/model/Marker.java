/*
 * Stand-in for the map SDK's marker (com.amap.api.maps.model), which no registry serves here: one
 * marker on an AMap, with its position and icon.
 */
package com.amap.api.maps.model;

public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	/** The hue of its first icon, red when it has none. */
	public float getHue() {
		return options.icons == null || options.icons.isEmpty() ? 0 : options.icons.get(0).hue;
	}
}
