/*
 * Drives a private chat end to end under Robolectric. A GPS fix at 31.32, 120.62 is fed to the
 * shadow LocationManager, and the chat's location button must start GPSActivity2. The test then
 * launches that intent itself and waits for both the sent message and the screen's position text
 * to name the city.
 */
package com.cyrelor.tab2_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.cyrelor.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A location sent in a private chat goes through GPSActivity2 and names the city of the fix. */
public class GPSActivity2Test extends AppTestBase {

	@Test
	public void aLocationSentInAPrivateChatNamesTheCityOfTheFix() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.32);
		fix.setLongitude(120.62);
		fix.setTime(System.currentTimeMillis());
		// The fix is placed on the shadow before anything launches, so it is already there
		// whenever the app reads GPS.
		shadowOf(lm).simulateLocation(fix);
		int me = signIn("13200000003");
		int friend = signIn("13200000004");
		// Signing in as the first number again after creating the friend leaves the session with
		// me, so the chat's messages are sent as me.
		signIn("13200000003");
		ConversationListTest.connect(me);

		RongYunUtils.setLocationProvider();
		Activity chat = launch(ConversationStaticActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.cyrelor/conversation/private?targetId=" + friend + "&title=f")));
		ConversationListTest.find(chat.getWindow().getDecorView(), "位置").performClick();
		// Robolectric records started activities instead of running them, so the intent is read
		// back, checked and launched by hand below.
		Intent intent = startedAnywhere();
		assertEquals(GPSActivity2.class.getName(), intent.getComponent().getClassName());
		GPSActivity2 screen = launch(GPSActivity2.class, intent);
		// The sent message appears in the chat list with the city, while the location screen shows
		// city and coordinates.
		await(() -> texts(chat).contains("我: [位置] 苏州市|"));
		assertTrue(texts(screen).contains("当前位置：苏州市（31.32，120.62）"));
	}
}
