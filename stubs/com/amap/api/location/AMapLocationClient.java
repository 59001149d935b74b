/*
 * Stand-in for the map SDK's location client (com.amap.api.location), which no registry serves
 * here: reports Android's own last known location (LocationManager) to the listener on the main
 * thread, when the option asks for the address with the nearest city of its own table and the
 * address line from android.location.Geocoder; when there is no location, an error code and its
 * reason.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

	/** City centres (latitude, longitude): the cities of the backend stand-in's region data. */
	private static final Object[][] CITIES = { { "合肥市", 31.82, 117.23 }, { "芜湖市", 31.33, 118.38 },
			{ "马鞍山市", 31.67, 118.51 }, { "南京市", 32.06, 118.80 }, { "苏州市", 31.30, 120.58 },
			{ "杭州市", 30.27, 120.16 }, { "宁波市", 29.87, 121.55 }, { "上海市", 31.23, 121.47 },
			{ "北京市", 39.90, 116.40 } };

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private volatile boolean destroyed;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/** Looks the location up once, off the main thread (the geocoder may block). */
	public void startLocation() {
		// This stub looks the location up once per call, while the SDK's default option keeps
		// locating every two seconds until stopLocation.
		final boolean needAddress = option.needAddress;
		new Thread(new Runnable() {
			public void run() {
				final AMapLocation result = locate(needAddress);
				main.post(new Runnable() {
					public void run() {
						if (!destroyed && listener != null) {
							listener.onLocationChanged(result);
						}
					}
				});
			}
		}).start();
	}

	public void onDestroy() {
		destroyed = true;
		listener = null;
	}

	private AMapLocation locate(boolean needAddress) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(0, 0, "", "", AMapLocation.ERROR_CODE_NO_PERMISSION,
					"没有定位权限");
		}
		if (best == null) {
			return new AMapLocation(0, 0, "", "", AMapLocation.ERROR_CODE_NO_FIX, "没有可用的位置");
		}
		String city = needAddress ? nearestCity(best.getLatitude(), best.getLongitude()) : "";
		String address = "";
		if (needAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(),
						best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					address = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
				}
			} catch (Exception e) {
				// no address: the fix is still reported
			}
		}
		return new AMapLocation(best.getLatitude(), best.getLongitude(), city, address, 0, "");
	}

	/** The city of the table whose centre is nearest to the point. */
	static String nearestCity(double latitude, double longitude) {
		String city = "";
		double best = Double.MAX_VALUE;
		for (Object[] c : CITIES) {
			double north = latitude - (Double) c[1];
			double east = (longitude - (Double) c[2]) * Math.cos(Math.toRadians(latitude));
			if (north * north + east * east < best) {
				best = north * north + east * east;
				city = (String) c[0];
			}
		}
		return city;
	}
}
