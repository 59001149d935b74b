/*
 * Stand-in for the map SDK's map controller (com.amap.api.maps), which no registry serves here:
 * keeps the markers it is given and the point the camera looks at, and has its MapView redraw.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(0, 0);
	boolean traffic;

	AMap(MapView view) {
		this.view = view;
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		view.invalidate();
	}

	/**
	 * Adds a marker for each options given (null ones are skipped) and, when moveToBounds, turns
	 * the camera to their middle.
	 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToBounds) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		double lat = 0;
		double lng = 0;
		for (MarkerOptions o : options) {
			if (o != null) {
				Marker m = new Marker(o);
				added.add(m);
				lat += m.getPosition().latitude;
				lng += m.getPosition().longitude;
			}
		}
		markers.addAll(added);
		// Centres on the markers' mean without zooming, unlike the SDK, which fits the camera to
		// all of them.
		if (moveToBounds && !added.isEmpty()) {
			target = new LatLng(lat / added.size(), lng / added.size());
		}
		view.invalidate();
		return added;
	}
}
