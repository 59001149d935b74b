/*
 * Fills the goods-publishing and car-line-publishing forms field by field, then checks what each
 * stores in Backend and how it is shown again. missing() is one step of the goods form: press
 * publish, expect the toast naming the first empty field, fill that field. The car-line test
 * starts the add-car screen for a result and feeds its reply back into the release screen by hand
 * before publishing. Two short tests cover the transport-mode dialog with an empty calendar, and
 * the car-type picker's result.
 */
package com.cyrelor.tab1_framg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.cyrelor.R;
import com.cyrelor.javabean.FindGood;
import com.cyrelor.wedit.CalendarView;
import com.yy.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Publishing goods, and a car line with a car added for it. */
public class PublishTest extends SourcesTestBase {

	/** Taps publish, requires the toast naming the empty field, then fills it. */
	static void missing(Source_of_GoodsFabuActivity a, String toast, Runnable fill) {
		a.findViewById(R.id.tijiao).performClick();
		assertEquals(toast, lastToast());
		fill.run();
	}

	@Test
	public void publishedGoodsCarryWhatWasPickedAndAreListed() {
		Source_of_GoodsFabuActivity a = launch(Source_of_GoodsFabuActivity.class);
		// The toasts arrive in the form's check order. Several fields share the same 请输入内容 text,
		// so this sequence, not the text, decides which field each one refers to.
		missing(a, "请选择出发地", () -> {
			a.findViewById(R.id.Release_start).performClick();
			pick(a, "安徽省", "马鞍山市", "花山区");
		});
		missing(a, "请选择目的地", () -> {
			a.findViewById(R.id.Release_end).performClick();
			pick(a, "浙江省", "宁波市", "鄞州区");
		});
		missing(a, "请输入内容", () -> type(a, R.id.id_goods_name, "纸箱"));
		missing(a, "选择货物类型", () -> {
			a.findViewById(R.id.id_goods_type).performClick();
			choose(0);
		});
		missing(a, "请选择运输类型", () -> {
			a.findViewById(R.id.yunshu_fangshi).performClick();
			choose(1);
		});
		missing(a, "请输入内容", () -> type(a, R.id.id_weight, "8"));
		missing(a, "请输入数量", () -> type(a, R.id.id_quantity, "200"));
		missing(a, "请输入体积", () -> type(a, R.id.id_volume, "40"));
		missing(a, "请选择单位", () -> {
			a.findViewById(R.id.id_xuanzhe).performClick();
			choose(1);
		});
		missing(a, "请添加联系人", () -> type(a, R.id.id_linkman, "孙女士"));
		missing(a, "请输入内容", () -> {
			a.findViewById(R.id.id_phrasebook).performClick();
			choose(3);
		});
		missing(a, "请输入内容", () -> type(a, R.id.id_explanation, "轻拿轻放"));
		// With every required field filled, these taps set the deadline and two check boxes before
		// the first real submit. The stored DeadLine must later equal the text release_time shows.
		a.findViewById(R.id.release_time).performClick();
		a.findViewById(R.id.check_id_1).performClick();
		a.findViewById(R.id.check_id1).performClick();
		a.findViewById(R.id.tijiao).performClick();
		// With no one signed in, the publish fails with 添加失败. After signing in, pressing again
		// succeeds and the screen finishes.
		await(() -> "添加失败".equals(lastToast()));
		int me = signIn("13800000001");
		a.findViewById(R.id.tijiao).performClick();
		await(a::isFinishing);
		assertEquals("添加成功！", lastToast());
		Backend.Row g = Backend.table("goods").get(0);
		// Phrasebook item 3 is stored as 运价好商量 in Expressions, and the phone number of the
		// signed-in user becomes LinkTel.
		assertEquals("运价好商量", g.str("Expressions"));
		assertEquals(text(a, R.id.release_time), g.str("DeadLine"));
		assertEquals("  防潮;  ", g.str("Attention"));
		assertEquals(me, g.num("UserId"));
		assertEquals("13800000001", g.str("LinkTel"));
		// Dialog picks are stored as ids one above the chosen index. Goods type item 0 gives 1,
		// transport item 1 gives 2, and unit item 1 gives 2. The unit button reads (箱).
		assertEquals("1|2|2|1|(箱)", g.str("GoodsTypeId") + "|" + g.str("TransportationTypeId") + "|"
				+ g.str("UnitId") + "|" + g.str("IsLongTerm") + "|" + text(a, R.id.id_xuanzhe));
		// The list screen then shows the same goods with the ids resolved to names: transport 2 as
		// 零担 and unit 2 as 箱.
		Zhao_Huo_yuanActivity list = launch(Zhao_Huo_yuanActivity.class);
		await(() -> rows(list).getCount() == 1);
		FindGood row = (FindGood) rows(list).getItem(0);
		assertEquals("纸箱|零担|箱|200|孙女士", row.GoodsName + "|" + row.TransportationTypeName + "|" + row.UnitName + "|"
				+ row.Number + "|" + row.LinkMan);
	}

	@Test
	public void aCarLinePublishedWithANewCarKeepsTheCarsTypeAndState() {
		int me = signIn("13800000002");
		CarSourceReleaseActivity r = launch(CarSourceReleaseActivity.class);
		r.findViewById(R.id.Release_boolean).performClick();
		// The add-car button starts a screen for a result with request code 6. The test launches
		// AddCarsActivity itself with that same intent.
		ShadowActivity.IntentForResult add = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(6, add.requestCode);
		AddCarsActivity c = launch(AddCarsActivity.class, add.intent);
		c.findViewById(R.id.addcars_button).performClick();
		assertEquals("请添加车主姓名", lastToast());
		type(c, R.id.addcars_personname, "周先生");
		type(c, R.id.addcars_carLength, "9.6");
		type(c, R.id.addcars_carcode, "30");
		c.findViewById(R.id.addcars_carStatus).performClick();
		choose(0);
		c.findViewById(R.id.addcars_cartype).performClick();
		choose(1);
		type(c, R.id.addcars_carContact, "周先生");
		type(c, R.id.addcars_contactPhone, "13800000002");
		// A car length of only "." counts as missing and gives 请添加车长; 9.6 is then accepted.
		type(c, R.id.addcars_carLength, ".");
		c.findViewById(R.id.addcars_button).performClick();
		assertEquals("请添加车长", lastToast());
		type(c, R.id.addcars_carLength, "9.6");
		c.findViewById(R.id.addcars_button).performClick();
		await(c::isFinishing);
		Backend.Row car = Backend.table("cars").get(0);
		// Picks map to ids one above the index here too: type item 1 gives CarTypeId 2 and state
		// item 0 gives CarStateId 1. The car belongs to the signed-in user.
		assertEquals("2|1|9.6|" + me, car.str("CarTypeId") + "|" + car.str("CarStateId") + "|" + car.str("CarLength")
				+ "|" + car.num("UserId"));
		// The add screen finishes with result code 7. The test delivers that code and the result
		// intent to the release screen under the original request, and the button then reads
		// 增加车辆成功.
		assertEquals(7, shadowOf(c).getResultCode());
		shadowOf(r).receiveResult(add.intent, 7, shadowOf(c).getResultIntent());
		assertEquals("增加车辆成功", text(r, R.id.Release_boolean));
		r.findViewById(R.id.Release_start).performClick();
		pick(r, "江苏省", "南京市", "鼓楼区");
		r.findViewById(R.id.Release_end).performClick();
		pick(r, "北京市", "北京市", "海淀区");
		type(r, R.id.Release_Approach, "济南");
		// Submitting before a driving type is picked only shows 输入驾驶类型.
		r.findViewById(R.id.release_text).performClick();
		assertEquals("输入驾驶类型", lastToast());
		r.findViewById(R.id.release_type).performClick();
		choose(0);
		r.findViewById(R.id.release_tb2).performClick();
		type(r, R.id.release_explain, "每周两班");
		r.findViewById(R.id.release_text).performClick();
		await(r::isFinishing);
		assertEquals("发布成功", lastToast());
		Backend.Row line = Backend.table("carlines").get(0);
		// The line refers to the new car by its Id and stores the approach field as PassArea.
		// CarLineTypeId 1 comes from type item 0.
		assertEquals(car.str("Id") + "|1|0|1|济南", line.str("Carid") + "|" + line.str("CarLineTypeId") + "|"
				+ line.str("IsSingleLine") + "|" + line.str("IsLongTerm") + "|" + line.str("PassArea"));
	}

	@Test
	public void theTransportModesAndACalendarWithoutADateShow() {
		launch(ChooseNeiRong.class);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// ChooseNeiRong opens a list dialog as soon as it starts; the dialog must list 3 transport
		// modes.
		assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
		CalendarView c = new CalendarView(RuntimeEnvironment.getApplication());
		// A calendar with no date set must show only the current year-month, with nothing after
		// it.
		assertEquals(CommonUtils.formatYearMonth(System.currentTimeMillis()) + "|", texts(c));
	}

	@Test
	public void theCarTypePickerReturnsThePickedType() {
		// The spinner's 4 types load asynchronously. Selecting index 2 and confirming must return
		// result code 12 with carName 高栏车.
		ReleaseTypeActivity a = launch(ReleaseTypeActivity.class, new Intent().putExtra("from", "release"));
		Spinner spinner = (Spinner) a.findViewById(R.id.releasetype_spinner);
		await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
		spinner.setSelection(2);
		settle();
		a.findViewById(R.id.releasetype_button).performClick();
		assertEquals(12, shadowOf(a).getResultCode());
		assertEquals("高栏车", shadowOf(a).getResultIntent().getStringExtra("carName"));
	}
}
