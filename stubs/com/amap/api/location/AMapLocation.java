/*
 * Stand-in for the map SDK's location result (com.amap.api.location), which no registry serves
 * here: a fix with its city, or an error code (0 = none) with its reason.
 */
package com.amap.api.location;

public class AMapLocation {

	/** No last known location on this device. */
	static final int ERROR_CODE_NO_FIX = 1;
	/** The app may not read the location. */
	static final int ERROR_CODE_NO_PERMISSION = 2;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String address;
	private final int errorCode;
	private final String errorInfo;

	AMapLocation(double latitude, double longitude, String city, String address, int errorCode,
			String errorInfo) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The nearest city, "" when no address was asked for. */
	public String getCity() {
		return city;
	}

	/** The address line, "" when unknown. */
	public String getAddress() {
		return address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
