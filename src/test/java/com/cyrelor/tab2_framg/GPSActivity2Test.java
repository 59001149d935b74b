package com.cyrelor.tab2_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cyrelor.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

public class GPSActivity2Test extends AppTestBase {

	@Test
	public void answersThePendingChatCallbackWithTheLocation() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.82);
		fix.setLongitude(117.23);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);

		final LocationMessage[] answer = new LocationMessage[1];
		RongYunUtils.getRongLocation();
		RongIM.getLocationProvider().onStartLocation(app, new RongIM.LocationProvider.LocationCallback() {
			public void onSuccess(LocationMessage message) {
				answer[0] = message;
			}

			public void onFailure(String msg) {
				throw new AssertionError(msg);
			}
		});
		Intent intent = startedAnywhere();
		assertEquals(GPSActivity2.class.getName(), intent.getComponent().getClassName());
		GPSActivity2 screen = launch(GPSActivity2.class, intent);

		await(() -> answer[0] != null);
		assertEquals(31.82, answer[0].getLat(), 1e-9);
		assertEquals(117.23, answer[0].getLng(), 1e-9);
		assertTrue(texts(screen).contains("31.82，117.23"));
	}
}
