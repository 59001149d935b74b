/*
 * Seeds backend tables with Backend.insert, launches personal-centre screens and checks both what
 * each screen lists and what reaches the backend after each click. The helpers are static so
 * MyReleasesTest can reuse goods, button and pick. Dialog helpers act on the newest Robolectric
 * AlertDialog and then idle the main looper, so work posted by the click runs before the next
 * assertion. Each test signs in with its own number, so its rows belong to a fresh uid.
 */
package com.cyrelor.tab4_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.cyrelor.tab1_framg.Source_of_GoodsdtailActivity;
import com.dorlevel.refreshlistview.RefreshListView;
import com.constant.Constant;
import com.yy.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Orders, favourites and the vehicle form of the personal centre. */
public class MyRecordsTest extends AppTestBase {

	/**
	 * Inserts a goods row owned by uid with a fixed route, type and attention, and returns its
	 * generated Id, which callers compare as a string in intent extras.
	 */
	static int goods(int uid, String name) {
		return Backend.insert("goods", Backend.obj("FromArea", "安徽省-合肥市-蜀山区", "ToArea", "江苏省-南京市-玄武区",
				"GoodsName", name, "GoodsTypeId", "2", "TransportationTypeId", "1", "DeadLine", "2026-12-31",
				"GoodsWeight", "20", "Number", "10", "Volume", "30", "UnitId", "1", "Attention", " 向上;   ",
				"LinkMan", "张三", "LinkTel", "13600000000", "Expressions", "低价急走", "Explain", "小心轻放", "UserId", uid))
				.num("Id");
	}

	/** The given button of the index-th row that has one. */
	static View button(Activity a, int list, int index, int id) {
		ListView lv = (ListView) a.findViewById(list);
		// Only rows containing the id count, so index drops just on a match: asking for 1 over
		// rows A (no button), B, C skips A, turns 1 into 0 at B and returns C's button. Only the
		// ListView's current children are searched.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View b = lv.getChildAt(i).findViewById(id);
			if (b != null && index-- == 0) {
				return b;
			}
		}
		// Index has been decremented once per match by now, so asking for 2 with one match reports
		// no row 1.
		throw new AssertionError("no row " + index);
	}

	static void touch(View v, int action, int y) {
		// Down and up events share fixed times, so any long-press timing comes from idling the
		// looper between them, not from the events.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	static void confirm() {
		// Idling after the click runs whatever the positive button posted before the caller
		// asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myOrdersListRefreshOpenAndDelete() {
		int uid = signIn("13700000001");
		int g = goods(uid, "钢材");
		// An order points at its goods through the id as a string under goodsid, and the row
		// carries both Userid and UserId keys.
		Backend.insert("orders", Backend.obj("goodsid", "" + g, "Userid", "" + uid, "UserId", uid));
		final MyOrderActivity orders = launch(MyOrderActivity.class);
		await(() -> texts(orders).contains("安徽省-合肥市-蜀山区 → 江苏省-南京市-玄武区|审核状态:未审核"));
		// The second order's goods belongs to uid 2 but is still listed, since the order itself is
		// uid's; onRefresh is called directly instead of a pull gesture.
		Backend.insert("orders", Backend.obj("goodsid", "" + goods(2, "水泥"), "Userid", "" + uid, "UserId", uid));
		orders.onRefresh();
		// Splitting on the status label gives one piece more than there are rows, so 3 means two
		// orders are shown.
		await(() -> texts(orders).split("审核状态").length == 3);
		button(orders, R.id.information_lv, 0, R.id.watch).performClick();
		Intent look = startedAnywhere();
		assertEquals(Source_of_GoodsdtailActivity.class.getName(), look.getComponent().getClassName());
		assertEquals("" + g, look.getStringExtra("goodsId"));
		button(orders, R.id.information_lv, 0, R.id.delete).performClick();
		confirm();
		await(() -> "删除成功".equals(lastToast()));
		assertEquals(1, Backend.table("orders").size());
		// The check relies on the second goods getting id g + 1, which shows that the first order
		// was the one removed.
		assertEquals(g + 1, Backend.table("orders").get(0).num("goodsid"));
		assertEquals(1, texts(orders).split("审核状态").length - 1);
		String url = Constant.GetMyOrders;
		// Pointing the static GetMyOrders at a path the backend does not serve forces the failure
		// branch; the finally restores it so later tests use the real URL.
		Constant.GetMyOrders = Constant.mURL + "Gone";
		try {
			pullDown((RefreshListView) orders.findViewById(R.id.information_lv));
			// The header spinner must show right after the pull and hide again once the failure
			// toast arrives.
			assertEquals(View.VISIBLE, orders.findViewById(R.id.xlistview_header_progressbar).getVisibility());
			await(() -> "获取数据失败".equals(lastToast()));
			assertEquals(View.GONE, orders.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		} finally {
			Constant.GetMyOrders = url;
		}
	}

	@Test
	public void myFavouritesListByDateOpenAndDeleteWithItsToast() {
		int uid = signIn("13700000002");
		int g = goods(uid, "钢材");
		// One Goods favourite with vehicleID g and one CarLine favourite with id 7; only the
		// second gets AddTime, put on the row that insert returns.
		Backend.insert("favorites", Backend.obj("userId", "" + uid, "vehiclestring", "Goods", "favorite", "1",
				"vehicleID", "" + g, "Address", "合肥;南京", "ReleaseDatetime", "2026-12-01", "UserId", uid));
		Backend.insert("favorites", Backend.obj("userId", "" + uid, "vehiclestring", "CarLine", "favorite", "1",
				"vehicleID", "7", "Address", "出发地：芜湖;上海", "ReleaseDatetime", "2026-12-02", "UserId", uid))
				.put("AddTime", "2025-01-02 10:00:00");
		final My_collectActivity fav = launch(My_collectActivity.class);
		await(() -> texts(fav).contains("合肥|→|南京|未审核|2026-12-01|") && texts(fav).contains("出发地：芜湖|→|上海"));
		// Filtering by 2025-01-02 keeps only the CarLine favourite, whose AddTime falls on that
		// day, so 南京 disappears.
		type(fav, R.id.edt_time, "2025-01-02");
		fav.findViewById(R.id.btn_sosuo).performClick();
		await(() -> !texts(fav).contains("南京"));
		// With the filter on, row 0 is the CarLine, so look opens the car screen with CarLineId 7.
		button(fav, R.id.my_collection, 0, R.id.id_look).performClick();
		Intent cars = startedAnywhere();
		assertEquals(SeeCollect_CarsActivity.class.getName(), cars.getComponent().getClassName());
		assertEquals("7", cars.getStringExtra("CarLineId"));
		// An empty date clears the filter and brings the goods favourite back as row 0, as the
		// goodsId extra shows.
		type(fav, R.id.edt_time, "");
		fav.findViewById(R.id.btn_sosuo).performClick();
		await(() -> texts(fav).contains("南京"));
		button(fav, R.id.my_collection, 0, R.id.id_look).performClick();
		Intent goods = startedAnywhere();
		assertEquals(SeeCollect_GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("" + g, goods.getStringExtra("goodsId"));
		button(fav, R.id.my_collection, 0, R.id.id_delete).performClick();
		confirm();
		await(() -> "删除成功".equals(lastToast()));
		assertEquals(1, Backend.table("favorites").size());
		assertEquals("CarLine", Backend.table("favorites").get(0).str("vehiclestring"));
	}

	@Test
	public void seeingFavouriteGoodsShowsTheTypeName() {
		int g = goods(signIn("13700000003"), "钢材");
		final SeeCollect_GoodsActivity see = launch(SeeCollect_GoodsActivity.class,
				new Intent().putExtra("goodsId", "" + g));
		await(() -> "钢材".equals(text(see, R.id.id_goodsname)));
		// GoodsTypeId 2 from goods() is shown by its type name, not its id.
		assertEquals("冷藏货物", text(see, R.id.id_goodstype));
	}

	static void pick(int index) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the item through the shadow ListView of the newest dialog; idling then makes the
		// item handler's effects visible.
		shadowOf(d.getListView()).performItemClick(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void addRoute(Activity a, String route) {
		a.findViewById(R.id.tv_add_person).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) shadowOf(d).getView()).setText(route);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theVehicleFormKeepsItsRoutesAndAddsTheVehicle() {
		int uid = signIn("13700000004");
		// Routes persist in SPUtils under vehicleRoutes, which the relaunch below depends on, so
		// they are cleared first to start the form with none.
		SPUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), "vehicleRoutes", null);
		final My_vehicleActivity v = launch(My_vehicleActivity.class);
		v.findViewById(R.id.ll_item).performClick();
		addRoute(v, "合肥-南京");
		addRoute(v, "合肥-上海");
		v.findViewById(R.id.rb0).performClick();
		assertEquals("合肥-南京", text(v, R.id.tv_pay_content));
		// Down, one second of looper time, then up on rb1 acts as a long press that asks to delete
		// that route. Confirming hides rb1 while the chosen route stays.
		touch(v.findViewById(R.id.rb1), MotionEvent.ACTION_DOWN, 10);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		touch(v.findViewById(R.id.rb1), MotionEvent.ACTION_UP, 10);
		confirm();
		assertEquals("合肥-南京", text(v, R.id.tv_pay_content));
		assertEquals(View.GONE, v.findViewById(R.id.rb1).getVisibility());

		// A second launch reads routes back from storage: only 合肥-南京 is left, both selected and in
		// rb0.
		final My_vehicleActivity again = launch(My_vehicleActivity.class);
		assertEquals("合肥-南京", text(again, R.id.tv_pay_content));
		again.findViewById(R.id.ll_item).performClick();
		assertEquals("合肥-南京", ((RadioButton) again.findViewById(R.id.rb0)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.rb1).getVisibility());

		again.findViewById(R.id.id_type).performClick();
		// The type dialog's list is filled asynchronously, so the test waits for a showing dialog
		// with a list before picking.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		// Index 1 shows 厢式车 and is saved as CarTypeId 2 below, one above the index.
		pick(1);
		assertEquals("厢式车", text(again, R.id.id_type));
		type(again, R.id.id_name, "张三");
		type(again, R.id.id_number, "皖A12345");
		type(again, R.id.id_load, "20");
		// A lone dot as length makes submit stop with the 输入内容 toast instead of finishing; 9.6
		// then passes.
		type(again, R.id.id_length, ".");
		type(again, R.id.id_year, "2020");
		again.findViewById(R.id.id_other_vehicle).performClick();
		type(again, R.id.id_tel, "13700000004");
		again.findViewById(R.id.id_carry_out).performClick();
		assertEquals("输入内容", lastToast());
		type(again, R.id.id_length, "9.6");
		again.findViewById(R.id.id_carry_out).performClick();
		// The form finishes at once on submit while the add request completes later, hence the
		// await for the success toast.
		assertTrue(again.isFinishing());
		await(() -> "增加车辆成功".equals(lastToast()));
		Backend.Row car = Backend.table("cars").get(0);
		assertEquals("2", car.str("CarTypeId"));
		assertEquals("合肥-南京", car.str("Route"));
		assertEquals(uid, car.num("UserId"));
	}
}
