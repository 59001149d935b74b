/*
 * Tests the truck mall list against the six trucks Backend serves, its brand, type and text
 * filters, and the detail screen with its picture pager and call button. mall waits until all six
 * rows and the brand spinner's label are loaded before a test acts. pick opens a SimpleSpinner and
 * clicks a row taken from the popup list it shows. detail opens a truck by its TrucksID string
 * extra and waits for the truck's name.
 */
package com.cyrelor.shangcheng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.cyrelor.javabean.TruckItem;
import com.cyrelor.tab1_framg.Truck_DetailActivity;
import com.yy.utils.SimpleSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The truck mall, its brand filter, and a truck's details and call. */
public class TruckMallTest extends AppTestBase {

	static ShangChengShouYeActivity mall() {
		ShangChengShouYeActivity a = launch(ShangChengShouYeActivity.class);
		// Both conditions are needed, because the list loading does not by itself mean the brand
		// spinner's label has been filled.
		await(() -> count(a) == 6 && ((TextView) a.findViewById(R.id.shangcheng_spinner2)).getText().length() > 0);
		return a;
	}

	static int count(ShangChengShouYeActivity a) {
		return ((ListView) a.findViewById(R.id.list)).getAdapter().getCount();
	}

	static String name(ShangChengShouYeActivity a, int i) {
		return ((TruckItem) ((ListView) a.findViewById(R.id.list)).getAdapter().getItem(i)).Name;
	}

	/** Picks an entry of a spinner's drop-down list, as a tap does. */
	static void pick(ShangChengShouYeActivity a, int spinner, int index) {
		SimpleSpinner s = (SimpleSpinner) a.findViewById(spinner);
		s.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView();
		// The row view is built from the popup list's adapter and clicked directly, standing in
		// for a tap on that row.
		items.getAdapter().getView(index, null, items).performClick();
	}

	static Truck_DetailActivity detail(String id) {
		Truck_DetailActivity d = launch(Truck_DetailActivity.class,
				new Intent().setClassName("com.cyrelor", Truck_DetailActivity.class.getName()).putExtra("TrucksID", id));
		await(() -> ((TextView) d.findViewById(R.id.truck_name)).getText().length() > 0);
		return d;
	}

	@Test
	public void trucksAreFilteredSearchedAndOpened() {
		ShangChengShouYeActivity a = mall();
		// Entry 3 of the third spinner narrows the list to one truck; entry 1 lifts that filter,
		// after which entry 3 of the first spinner reorders all six so that a J6P leads.
		pick(a, R.id.shangcheng_spinner3, 3);
		await(() -> count(a) == 1);
		assertEquals("福田奥铃 轻卡", name(a, 0));
		pick(a, R.id.shangcheng_spinner3, 1);
		pick(a, R.id.shangcheng_spinner1, 3);
		await(() -> count(a) == 6 && name(a, 0).startsWith("解放J6P"));

		// spinner4 shows the id_liner panel; btn_sai_xuan then applies the type picked in the
		// dialog and hides the panel again.
		a.findViewById(R.id.shangcheng_spinner4).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.id_liner).getVisibility());
		a.findViewById(R.id.type).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		a.findViewById(R.id.btn_sai_xuan).performClick();
		await(() -> count(a) == 2);
		assertEquals(View.GONE, a.findViewById(R.id.id_liner).getVisibility());

		((EditText) a.findViewById(R.id.shangcheng_search)).setText("虎V");
		a.findViewById(R.id.car_soso).performClick();
		await(() -> count(a) == 1);
		ListView list = (ListView) a.findViewById(R.id.list);
		// Clicking the row's ll_click child starts the detail screen with the truck id as a string
		// extra.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_click).performClick();
		Intent open = started(a);
		assertEquals("6", open.getStringExtra("TrucksID"));

		Truck_DetailActivity d = detail("6");
		assertEquals("解放虎V 轻卡", ((TextView) d.findViewById(R.id.truck_name)).getText().toString());
		assertEquals("12.6万元", ((TextView) d.findViewById(R.id.truck_price)).getText().toString());
		// id_count shows the page and the total counting from 1, so setCurrentItem(2) must read
		// 3/3.
		assertEquals("1/3", ((TextView) d.findViewById(R.id.id_count)).getText().toString());
		((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) d.findViewById(R.id.id_count)).getText().toString());
	}

	@Test
	public void eachRowAndEachPageOfTheDetailShowsItsTrucksPicture() {
		ShangChengShouYeActivity a = mall();
		ListView list = (ListView) a.findViewById(R.id.list);
		for (int i = 0; i < count(a); i++) {
			ImageView row = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.my_order_item_iv);
			// Pictures arrive asynchronously, so each row's image, and each pager page below, is
			// awaited until it has a drawable.
			await(() -> row.getDrawable() != null);
		}
		ViewPager pager = (ViewPager) detail("3").findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// instantiateItem is called for every index, so all pages are checked, not only those
			// the pager has attached.
			ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, i);
			await(() -> page.getDrawable() != null);
		}
	}

	@Test
	public void anyBrandSendsNoBrand() {
		ShangChengShouYeActivity a = mall();
		// Entry 3 picks a brand that narrows the list to one truck and labels the spinner; entry 1
		// stands for any brand and brings back all six.
		pick(a, R.id.shangcheng_spinner2, 3);
		await(() -> count(a) == 1);
		assertEquals("东风", ((TextView) a.findViewById(R.id.shangcheng_spinner2)).getText().toString());
		pick(a, R.id.shangcheng_spinner2, 1);
		await(() -> count(a) == 6);
	}

	@Test
	public void theCallDialsTheNumberOnly() {
		Truck_DetailActivity d = detail("2");
		// The label carries a prefix before the number, but the started call must carry only the
		// digits as a tel: URI.
		assertEquals("预约试驾:4008002345", ((TextView) d.findViewById(R.id.tel_phone)).getText().toString());
		d.findViewById(R.id.id_call).performClick();
		Intent call = started(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008002345", call.getDataString());
	}
}
