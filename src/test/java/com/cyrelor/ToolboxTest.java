/*
 * Checks the toolbox tab and the Mileage_inquiry screen it opens. One test taps each of the seven
 * toolbox items and checks the item's label and the int extra sent with it. The other two start
 * the tool screen directly with an id: one checks the loaded page, the hand-off to the browser and
 * back, and the other checks the toast for an unknown id.
 */
package com.cyrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrelor.tab1_framg.MainActivity;
import com.cyrelor.tab3_framg.Mileage_inquiry;

import org.junit.Test;

/** The toolbox tab and its tool screen. */
public class ToolboxTest extends AppTestBase {

	/**
	 * The tool id travels as an int extra under the key "url", not as a URL string.
	 */
	static Mileage_inquiry tool(int toolid) {
		return launch(Mileage_inquiry.class, new Intent().putExtra("url", toolid));
	}

	@Test
	public void eachToolOpensTheToolScreenWithItsId() {
		signIn("13300000001");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab3).performClick();
		settle();
		View box = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
		// toolids, items and names line up by position; for example, the second item must start
		// the screen with id 12.
		int[] toolids = { 2, 12, 6, 8, 3, 13, 14 };
		int[] items = { R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
		String[] names = main.getResources().getStringArray(R.array.toolbox_item_names);
		for (int i = 0; i < items.length; i++) {
			// The label is the item's second child (index 1), and the click goes to that label
			// rather than to the item itself.
			TextView text = (TextView) ((android.view.ViewGroup) box.findViewById(items[i])).getChildAt(1);
			assertEquals(names[i], text.getText().toString());
			text.performClick();
			Intent open = started(main);
			assertEquals(Mileage_inquiry.class.getName(), open.getComponent().getClassName());
			assertEquals(toolids[i], open.getIntExtra("url", 0));
		}
	}

	@Test
	public void theToolScreenLoadsItsLinkAndOpensItInTheBrowser() {
		final Mileage_inquiry screen = tool(12);
		final WebView web = (WebView) screen.findViewById(R.id.webviw);
		// The page loads asynchronously, so the shadow WebView's last loaded URL is polled instead
		// of being asserted at once.
		await(() -> "https://tools.example.com/violation".equals(shadowOf(web).getLastLoadedUrl()));
		screen.findViewById(R.id.intnet).performClick();
		Intent browser = started(screen);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://tools.example.com/violation", browser.getDataString());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnknownToolSaysSoAndOpensNoBrowser() {
		Mileage_inquiry screen = tool(99);
		await(() -> "该工具不存在".equals(lastToast()));
		screen.findViewById(R.id.intnet).performClick();
		// With id 99, the browser button must start nothing at all.
		assertNull(started(screen));
	}
}
