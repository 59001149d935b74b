/*
 * Stand-in for the map SDK's location options (com.amap.api.location), which no registry serves
 * here: the mode and whether the city is wanted.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	/**
	 * Never read here, unlike the SDK, which positions by it.
	 */
	AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
	boolean needAddress;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}
}
