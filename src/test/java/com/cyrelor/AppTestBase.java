/*
 * Base for the app's Robolectric tests: a static block fixes the backend address before any app
 * class reads it, a @Before step starts the backend at Constant.mURL and clears its data, chat
 * state and the receiver's user id, and static helpers drive the UI. Backend replies arrive on
 * other threads, so tests act and then call await, waitFor or settle, which idle the main looper
 * between short real sleeps until posted callbacks have run. signIn leaves preferences and the
 * receiver as a finished login does, so screens can be launched directly.
 */
package com.cyrelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.constant.Constant;
import com.dorlevel.refreshlistview.RefreshListView;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on Constant.mURL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		// A free loopback port per test run, unless one is given: Constant.mURL reads this setting.
		if (System.getProperty("cyrelor.url") == null) {
			// Port 0 lets the system pick a free port; the socket closes at once, leaving only the
			// number for the backend to bind.
			try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
				System.setProperty("cyrelor.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Before
	public void startBackend() throws Exception {
		// Runs before every test, so each one begins after the two reset calls and with user id 0,
		// and no state carries over from an earlier test.
		Backend.start(Constant.mURL);
		Backend.reset();
		io.rong.imkit.RongIM.reset();
		new MyReceiver().setUserId(0);
	}

	/** Lets the backend's replies reach the main thread until the condition holds (at most ~10 s). */
	public static boolean waitFor(Callable<Boolean> condition) {
		// 200 rounds of idling then a 50 ms sleep; the condition is checked after each idle, so
		// callbacks posted from background threads have run. Any exception from the condition, or
		// an interrupted sleep, becomes a RuntimeException.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				Thread.sleep(50);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** Waits for the replies and then requires the condition. */
	public static void await(Callable<Boolean> condition) {
		if (!waitFor(condition)) {
			throw new AssertionError("condition not reached in time");
		}
	}

	/** Lets pending replies arrive for a short while. */
	public static void settle() {
		// Ten rounds of idling and a 30 ms sleep, about 300 ms with no condition: for checks that
		// something did not happen, or to let queued replies be handled.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Signs a new user in on the backend and in the app, as LoginActivity leaves things; gives the user id. */
	public static int signIn(String phone) {
		Backend.Row user = Backend.find("users", "UserName", phone);
		// Reuses the row already held for the phone, so a second call gives the same id; otherwise
		// inserts a row with only UserName and takes its generated Id.
		int id = (user != null ? user : Backend.insert("users", Backend.obj("UserName", phone))).num("Id");
		// The id is kept as a decimal string, the same form a real login leaves under my_userid.
		SPUtils.putString(RuntimeEnvironment.getApplication(), "my_userid", "" + id);
		SPUtils.putString(RuntimeEnvironment.getApplication(), "tel", phone);
		new MyReceiver().setUserId(id);
		return id;
	}

	/** Runs the action, which the app ends with System.exit; tells whether it tried to exit. */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		// Kept to be put back in finally, so later tests run with the JVM's usual manager.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so the action runs normally and only an exit is
			// refused.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// System.exit throws here instead of stopping the test JVM, and the catch below
				// turns that into true.
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			// Idling runs whatever the action posted to the main thread, so an exit from a posted
			// task is caught as well.
			shadowOf(Looper.getMainLooper()).idle();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(before);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one started last, or null. */
	public static Intent started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call moves past it and a
		// repeated call for the same start gives null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The activity the app started last, from anywhere. */
	public static Intent startedAnywhere() {
		// Also removes what it returns, so calling it once discards earlier starts before the
		// action under check.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Drags the list down past its header, in steps as a finger does, and lets go. */
	public static void pullDown(RefreshListView lv) {
		long t = SystemClock.uptimeMillis();
		// Ten events share one down time, event i 10 ms after it at x 100 and y 10 + 50·min(i, 8):
		// down at 10, moves to 60 … 410, then up at 410, a 400-pixel drag.
		for (int i = 0; i <= 9; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, 10 + Math.min(i, 8) * 50, 0));
		}
	}

	/** How many receivers the app has registered: a screen that is gone leaves none behind. */
	public static int receivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** All visible texts under a view, in order, joined by '|'. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not visible hides its whole subtree, so nothing under it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped and each kept text gets a trailing '|', so a window showing A
		// then B gives "A|B|".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
