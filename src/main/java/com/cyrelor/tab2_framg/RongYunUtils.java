/*
 * Installs a location provider with RongIM. When the SDK asks for a location, the provider stores
 * the callback in mLastLocationCallback and Constant.locationCallback and starts GPSActivity2 to
 * supply it.
 */
package com.cyrelor.tab2_framg;

import android.content.Context;
import android.content.Intent;

import com.constant.Constant;

import io.rong.imkit.RongIM;

public class RongYunUtils {

	public static RongIM.LocationProvider.LocationCallback mLastLocationCallback;

	public static void setLocationProvider() {
		RongIM.setLocationProvider(new RongIM.LocationProvider() {

			@Override
			public void onStartLocation(Context context,
					RongIM.LocationProvider.LocationCallback locationCallback) {
				mLastLocationCallback = locationCallback;
				Intent intent = new Intent(context, GPSActivity2.class);
				// The new-task flag lets startActivity work from a Context that is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Constant.locationCallback = locationCallback;
			}
		});
	}
}
