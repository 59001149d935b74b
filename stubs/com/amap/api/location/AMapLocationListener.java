/*
 * Stand-in for the map SDK's location listener (com.amap.api.location), which no registry serves
 * here: hears each result of an AMapLocationClient, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
