/*
 * Checks MainActivity's home tab and the SetOutActivity region picker against the backend:
 * location and city saved to preferences, the banner's pages, links and timed rotation, the nine
 * shortcut tiles, the call button, and the picker's chained province, city and area spinners. Each
 * home-tab check signs in a fixed phone and launches MainActivity through home();
 * SignInTest.advance moves the main looper's clock wherever timing matters.
 */
package com.cyrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrelor.baoxian.BaoXianActivity;
import com.cyrelor.etc.ETCActivity;
import com.cyrelor.shangcheng.ShangChengShouYeActivity;
import com.cyrelor.tab1_framg.CarsSourceInformationActivity;
import com.cyrelor.tab1_framg.DanBaoMainActivity;
import com.cyrelor.tab1_framg.GPSActivity;
import com.cyrelor.tab1_framg.MainActivity;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.cyrelor.tab1_framg.Tab1_ShouYeFragment;
import com.cyrelor.tab1_framg.ThePlaneActivity;
import com.cyrelor.tab1_framg.Zhao_Huo_yuanActivity;
import com.cyrelor.xinlianjiayouka.XinLianJiaYouKaActivity;
import com.yy.utils.SPUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home tab and the region picker. */
public class HomeTabTest extends AppTestBase {

	/**
	 * Signing in first means MainActivity starts with a user id, as after a real login.
	 */
	static MainActivity home() {
		signIn("13400000001");
		return launch(MainActivity.class);
	}

	@Test
	public void theCurrentLocationIsShownAndSaved() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.85);
		here.setLongitude(117.30);
		here.setTime(System.currentTimeMillis());
		// An enabled GPS provider with a last known fix gives the app a location at once; with
		// neither, as in noLocationIsReported, it shows an error toast instead.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final MainActivity main = home();
		await(() -> SPUtils.getString(main, "weidu") != null);
		assertEquals("31.85", SPUtils.getString(main, "weidu"));
		// 117.30 comes back as "117.3", Java's usual string for that double, so the stored value
		// is the number's string form.
		assertEquals("117.3", SPUtils.getString(main, "jingdu"));
		TextView city = (TextView) main.findViewById(R.id.shop_area_province);
		// The city shown comes from the fix, not from a pick, and the same name is saved under
		// city.
		assertEquals("合肥市", city.getText().toString());
		assertEquals("合肥市", SPUtils.getString(main, "city"));
	}

	@Test
	public void noLocationIsReported() {
		home();
		// No provider is set here, so the app finds no location; the toast is matched by its full
		// text.
		await(() -> ShadowToast.showedToast("定位错误：1，错误原因：没有可用的位置"));
	}

	@Test
	public void theCityPickedInTheRegionPickerIsShown() {
		MainActivity main = home();
		main.findViewById(R.id.shop_area_province).performClick();
		// Tapping the city starts SetOutActivity for a result; the check then feeds back what the
		// picker returns, result code 100 with provice, city and area extras, as
		// theRegionPickerReturnsProvinceCityAndArea confirms.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SetOutActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(pick.intent, 100,
				new Intent().putExtra("provice", "江苏省").putExtra("city", "苏州市").putExtra("area", "姑苏区"));
		assertEquals("苏州市", ((TextView) main.findViewById(R.id.shop_area_province)).getText().toString());
		assertEquals("苏州市", SPUtils.getString(main, "city"));
	}

	@Test
	public void theBannerPagesAndOpensItsLinks() throws Exception {
		MainActivity main = home();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Pages are built after the banner list arrives from the backend; more than one child
		// means the pager has also laid out a neighbour.
		await(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
		assertEquals(3, pager.getAdapter().getCount());
		// Discards the starts made during launch, so the next call sees only the page click.
		startedAnywhere();
		pager.getChildAt(0).performClick();
		// The first page carries a link and starts an intent whose data is that URL; the second
		// has none and only shows a toast.
		assertEquals("https://www.example.com/news/1", startedAnywhere().getDataString());
		pager.getChildAt(1).performClick();
		assertEquals("链接不存在", lastToast());
		// Three seconds of looper time turn the banner by one page.
		SignInTest.advance(3000);
		assertEquals(1, pager.getCurrentItem());
		// Pages taken down leave the page list; the rotation ends with the view.
		SignInTest.advance(3 * 3000);
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab1");
		// Reads the fragment's private imageViews list by reflection; its size must equal the
		// pages the pager still holds after rotation has destroyed some.
		Field pages = Tab1_ShouYeFragment.class.getDeclaredField("imageViews");
		pages.setAccessible(true);
		assertEquals(pager.getChildCount(), ((List<?>) pages.get(home)).size());
		// Flushing the removal at once ends the fragment's view before the clock moves, so the
		// page check after 3 s sees whether rotation stopped.
		main.getSupportFragmentManager().beginTransaction().remove(home).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		int at = pager.getCurrentItem();
		SignInTest.advance(3000);
		assertEquals(at, pager.getCurrentItem());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.gridview1);
		Class<?>[] screens = { CarsSourceInformationActivity.class, Zhao_Huo_yuanActivity.class, ETCActivity.class,
				BaoXianActivity.class, ShangChengShouYeActivity.class, XinLianJiaYouKaActivity.class,
				DanBaoMainActivity.class, ThePlaneActivity.class, GPSActivity.class };
		// The grid holds exactly these nine tiles, in this order.
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// A fresh view with i as both position and id runs the grid's click listener;
			// started() takes each intent off, so the next round sees only the next tile's start.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void theCallButtonDialsTheServiceNumber() {
		MainActivity main = home();
		main.findViewById(R.id.tel_center).performClick();
		Intent call = started(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The button uses ACTION_CALL, which places the call, with the number as a tel: URI.
		assertEquals("tel:05550100000", call.getDataString());
	}

	/** Whether the spinner has laid out (and so reported) the item with this text as its selection. */
	static boolean shows(Spinner spinner, String text) {
		return spinner.getSelectedView() != null && texts(spinner.getSelectedView()).contains(text);
	}

	@Test
	public void theRegionPickerReturnsProvinceCityAndArea() {
		final SetOutActivity pick = launch(SetOutActivity.class);
		final Spinner one = (Spinner) pick.findViewById(R.id.setout_spinner1);
		final Spinner two = (Spinner) pick.findViewById(R.id.setout_spinner2);
		final Spinner three = (Spinner) pick.findViewById(R.id.setout_spinner3);
		await(() -> shows(three, "蜀山区"));
		assertEquals("安徽省", one.getSelectedItem());
		// Picking index 1 reloads the spinners after it; each await waits for both dependent
		// spinners to redraw, so the next setSelection does not act on stale lists.
		one.setSelection(1);
		await(() -> shows(two, "南京市") && shows(three, "玄武区"));
		two.setSelection(1);
		await(() -> shows(two, "苏州市") && shows(three, "姑苏区"));
		three.setSelection(1);
		await(() -> shows(three, "吴中区"));
		pick.findViewById(R.id.setout_button).performClick();
		assertTrue(pick.isFinishing());
		// The same code 100 that theCityPickedInTheRegionPickerIsShown feeds back to MainActivity.
		assertEquals(100, shadowOf(pick).getResultCode());
		Intent data = shadowOf(pick).getResultIntent();
		assertEquals("江苏省", data.getStringExtra("provice"));
		assertEquals("苏州市", data.getStringExtra("city"));
		assertEquals("吴中区", data.getStringExtra("area"));
	}

	@Test
	public void backCancelsTheRegionPicker() {
		SetOutActivity pick = launch(SetOutActivity.class);
		pick.onBackPressed();
		assertTrue(pick.isFinishing());
		// Back finishes with RESULT_CANCELED rather than the 100 the button sets.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
	}
}
