/*
 * Drives the app from its first screen as a JUnit test with no assertions. Welcome is built and
 * set up, and then each pass lets queued main-looper work run, prints the visible widgets and
 * builds whatever activity the previous screen started. The walk stops after five screens, or when
 * no intent with a component was started.
 */
package com.cyrelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The app's start (README): launches the manifest's launcher activity under CaocaoApplication, lets
 * the main looper run and follows each screen it opens, printing what each shows. Surefire picks it up
 * only when named: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(Welcome.class).setup().get();
		for (int screen = 0; screen < 5 && activity != null; screen++) {
			// Moving Robolectric's clock on by two seconds lets delayed posts run before the
			// screen is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			settle();
			print(activity);
			Intent next = startedAnywhere();
			// The next screen's class is loaded by name and built with the started intent, so it
			// gets that intent's extras; an intent with no component ends the walk.
			activity = next == null || next.getComponent() == null ? null
					: (Activity) Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
							.setup().get();
		}
	}

	private static void print(Activity activity) {
		StringBuilder sb = new StringBuilder();
		describe(activity.getWindow().getDecorView(), sb);
		System.out.println("== " + activity.getClass().getName() + "\n" + sb);
	}

	private static void describe(View view, StringBuilder sb) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button both extend TextView, so they are tested before the plain text
		// branch; an empty field prints its hint in brackets instead.
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			sb.append("  field: ").append(edit.length() > 0 ? edit.getText() : "[" + edit.getHint() + "]").append('\n');
		} else if (view instanceof Button) {
			sb.append("  button: ").append(((Button) view).getText()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			sb.append("  text: ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
