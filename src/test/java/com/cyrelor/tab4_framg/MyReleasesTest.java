/*
 * Seeds cars, car lines and goods, then walks the my-releases list and the look and edit screens
 * built on them. It checks the intents they send, the fields they show and the rows the backend
 * holds afterwards. It reuses goods, button and pick from MyRecordsTest. byHint finds fields by
 * their hint because these screens give views a record's id as their view id. Screens built with
 * Robolectric.buildActivity let two tests destroy them and compare receivers() before and after,
 * proving one registered receiver is released.
 */
package com.cyrelor.tab4_framg;

import static com.cyrelor.tab4_framg.MyRecordsTest.button;
import static com.cyrelor.tab4_framg.MyRecordsTest.goods;
import static com.cyrelor.tab4_framg.MyRecordsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.constant.Constant;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My releases: the list, look and edit of car lines (with their car) and goods. */
public class MyReleasesTest extends AppTestBase {

	/**
	 * Inserts a car owned by uid with type 1 and state 1 and returns its Id; line() links a car
	 * line to it through Carid as a string.
	 */
	static int car(int uid) {
		return Backend.insert("cars", Backend.obj("CarOwner", "张三", "CarNum", "皖A12345", "CarLength", "9.6", "Loads",
				"20", "CarTypeId", "1", "CarStateId", "1", "CarBrand", "解放", "LinkMan", "张三", "LinkTel", "13700000000",
				"Sfzh", "340101199001011234", "EngineNum", "E123", "CarArea", "安徽省-合肥市-蜀山区", "UserId", uid)).num("Id");
	}

	/**
	 * The line is IsSingleLine 0, IsLongTerm 1 and type 2, exactly the values the edit test
	 * expects to survive a save.
	 */
	static int line(int uid, int car) {
		return Backend.insert("carlines", Backend.obj("FromArea", "安徽省-芜湖市-镜湖区", "ToArea", "上海市-上海市-浦东新区",
				"Carid", "" + car, "CarLineTypeId", "2", "PassArea", "南京", "StartTime", "2026-12-20", "IsSingleLine", "0",
				"IsLongTerm", "1", "Explain", "回程车", "Expressions", "求货源", "UserId", uid)).num("Id");
	}

	/** A view whose id the screen replaced by a record's id, found by its hint. */
	static TextView byHint(View v, String hint) {
		// Concatenating with an empty string turns a null hint into "null" instead of throwing.
		if (v instanceof TextView && hint.equals("" + ((TextView) v).getHint())) {
			return (TextView) v;
		}
		// The search is depth-first in child order and the first match wins; a view that is not a
		// group ends the loop at once because the instanceof check sits in the condition.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = byHint(((ViewGroup) v).getChildAt(i), hint);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static void awaitDialog() {
		// Dialogs here open after asynchronous loads, so this polls until the newest one exists
		// and is showing.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void myReleasesListGoodsAndCarLinesWhoseButtonsOpenTheirScreens() {
		int uid = signIn("13800000011");
		int g = goods(uid, "钢材");
		int l = line(uid, car(uid));
		line(uid + 1, car(uid + 1));
		final My_ReleaseActivity r = launch(My_ReleaseActivity.class);
		await(() -> texts(r).contains("安徽省-合肥市-蜀山区|→|江苏省-南京市-玄武区|未审核|")
				&& texts(r).contains("安徽省-芜湖市-镜湖区|→|上海市-上海市-浦东新区"));
		// split yields one piece more than there are look labels, so two means only uid's goods
		// and line are listed, not the other user's line.
		assertEquals(2, texts(r).split("查看").length - 1);
		Class<?>[] screens = { SeeCollect_GoodsActivity.class, Edit_CollectActivity.class, LookActivity.class,
				Look_CarSourceReleaseActivity.class };
		int[] buttons = { R.id.id_look, R.id.id_edit };
		// i / 2 picks the row (0 goods, 1 car line) and i % 2 the button (look, edit), matching
		// the order of screens.
		for (int i = 0; i < 4; i++) {
			button(r, R.id.id_release, i / 2, buttons[i % 2]).performClick();
			Intent opened = startedAnywhere();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			if (i < 2) {
				assertEquals("" + g, opened.getStringExtra("goodsId"));
			} else if (i == 2) {
				// The look screen receives CarLineId as an int while the edit screen receives it
				// as a string, so each branch reads it with the matching getter.
				assertEquals(l, opened.getIntExtra("CarLineId", 0));
			} else {
				assertEquals("" + l, opened.getStringExtra("CarLineId"));
			}
		}
	}

	@Test
	public void lookingAtACarLineShowsIt() {
		int uid = signIn("13800000012");
		int l = line(uid, car(uid));
		final LookActivity look = launch(LookActivity.class, new Intent().putExtra("CarLineId", l));
		await(() -> "安徽省-芜湖市-镜湖区".equals(text(look, R.id.details_start)));
		assertEquals("回程车", text(look, R.id.details_otherinstructions));
		// The phone shown is the car's LinkTel, since the carlines row has none.
		assertEquals("13700000000", text(look, R.id.details_contactphone));
		look.findViewById(R.id.back).performClick();
		assertTrue(look.isFinishing());
	}

	@Test
	public void editingACarLineShowsItsChoicesAndSavesThem() {
		int uid = signIn("13800000013");
		int car = car(uid);
		int l = line(uid, car);
		ActivityController<Look_CarSourceReleaseActivity> screen = Robolectric.buildActivity(
				Look_CarSourceReleaseActivity.class, new Intent().putExtra("CarLineId", "" + l)).setup();
		final Look_CarSourceReleaseActivity edit = screen.get();
		await(() -> "皖A12345".equals(text(edit, R.id.Release_boolean)));
		assertTrue(((RadioButton) edit.findViewById(R.id.release_tb2)).isChecked());
		assertTrue(((RadioButton) edit.findViewById(R.id.release_tb3)).isChecked());
		type(edit, R.id.release_explain, "返程空车");
		edit.findViewById(R.id.release_text).performClick();
		await(() -> "修改成功".equals(lastToast()));
		assertTrue(edit.isFinishing());
		Backend.Row row = Backend.find("carlines", "Id", l);
		assertEquals("返程空车", row.str("Explain"));
		// Changing only the explanation must write the other fields back unchanged and update in
		// place, leaving one carlines row.
		assertEquals("0", row.str("IsSingleLine"));
		assertEquals("1", row.str("IsLongTerm"));
		assertEquals("2", row.str("CarLineTypeId"));
		assertEquals("" + car, row.str("Carid"));
		assertEquals(1, Backend.table("carlines").size());
		int receivers = receivers();
		screen.destroy();
		// Destroying the screen must drop exactly one registered receiver.
		assertEquals(receivers - 1, receivers());
	}

	@Test
	public void editingTheCarSendsThePickedTypeAndStateAndHandsItBack() {
		int uid = signIn("13800000014");
		int car = car(uid);
		int l = line(uid, car);
		final Look_CarSourceReleaseActivity edit = launch(Look_CarSourceReleaseActivity.class,
				new Intent().putExtra("CarLineId", "" + l));
		await(() -> "皖A12345".equals(text(edit, R.id.Release_boolean)));
		edit.findViewById(R.id.Release_boolean).performClick();
		// The car number field starts Look_CarAdd for a result; the test launches it and later
		// hands the result back by hand.
		Intent add = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Look_CarAdd.class.getName(), add.getComponent().getClassName());
		final Look_CarAdd carForm = launch(Look_CarAdd.class, add);
		final TextView type = byHint(carForm.getWindow().getDecorView(), "选择车辆类型");
		TextView state = byHint(carForm.getWindow().getDecorView(), "选择车体状况");
		await(() -> "平板车".equals(type.getText().toString()));
		type.performClick();
		awaitDialog();
		// Type index 2 becomes 高栏车, stored as CarTypeId 3, and state index 1 becomes CarStateId 2:
		// the ids are list index plus one.
		pick(2);
		assertEquals("高栏车", type.getText().toString());
		// Resetting makes awaitDialog wait for the state dialog instead of matching the type
		// dialog still recorded as the latest.
		ShadowAlertDialog.reset();
		state.performClick();
		awaitDialog();
		pick(1);
		type(carForm, R.id.addcars_phonenumbers, "皖A54321");
		carForm.findViewById(R.id.addcars_button).performClick();
		await(() -> "修改成功".equals(lastToast()));
		assertTrue(carForm.isFinishing());
		Backend.Row row = Backend.find("cars", "Id", car);
		assertEquals("3", row.str("CarTypeId"));
		assertEquals("2", row.str("CarStateId"));
		assertEquals("皖A54321", row.str("CarNum"));
		Intent result = shadowOf(carForm).getResultIntent();
		// Passing the form's result intent to the edit screen as RESULT_OK updates its car number
		// text.
		shadowOf(edit).receiveResult(add, Activity.RESULT_OK, result);
		assertEquals("皖A54321", text(edit, R.id.Release_boolean));
	}

	@Test
	public void theCarFormRefusesALengthThatIsNoNumberSaysWhenTheTypeListIsEmptyAndLetsGoOfItsReceiver() throws Exception {
		int uid = signIn("13800000016");
		ActivityController<Look_CarAdd> screen = Robolectric.buildActivity(Look_CarAdd.class,
				new Intent().putExtra("CarLineId", "" + line(uid, car(uid)))).setup();
		final Look_CarAdd carForm = screen.get();
		final TextView type = byHint(carForm.getWindow().getDecorView(), "选择车辆类型");
		await(() -> "平板车".equals(type.getText().toString()));
		// A unit suffix makes the length non-numeric, so submit is refused on the spot with a
		// toast.
		type(carForm, R.id.addcars_carLength, "9.6米");
		carForm.findViewById(R.id.addcars_button).performClick();
		assertEquals("车长和载重请填数字", lastToast());
		// The current type response is read through its URL first so that the finally can restore
		// it after the empty-body stub.
		String types = new String(new URL(Constant.GETCARTYPE).openStream().readAllBytes(), "UTF-8");
		Backend.on("GETCARTYPE", req -> "");
		try {
			type.performClick();
			await(() -> "服务器数据为空".equals(lastToast()));
		} finally {
			Backend.on("GETCARTYPE", req -> types);
		}
		int receivers = receivers();
		screen.destroy();
		assertEquals(receivers - 1, receivers());
	}

	@Test
	public void editingGoodsUpdatesThatGoodsAndNamesAMissingContact() {
		int uid = signIn("13800000015");
		int g = goods(uid, "钢材");
		final Edit_CollectActivity edit = launch(Edit_CollectActivity.class, new Intent().putExtra("goodsId", "" + g));
		TextView type = byHint(edit.getWindow().getDecorView(), "选择货物类型");
		await(() -> "钢材".equals(text(edit, R.id.id_goods_name)));
		assertEquals("冷藏货物", type.getText().toString());
		// A single space counts as no contact, so submit is refused.
		type(edit, R.id.id_linkman, " ");
		edit.findViewById(R.id.tijiao).performClick();
		assertEquals("请添加联系人", lastToast());
		type(edit, R.id.id_linkman, "李四");
		// Phrasebook item 0 sets Expressions, which the saved row later holds as 求货源.
		edit.findViewById(R.id.id_phrasebook).performClick();
		pick(0);
		// An 11-digit weight is refused with the same toast as missing input.
		type(edit, R.id.id_weight, "99999999999");
		edit.findViewById(R.id.tijiao).performClick();
		assertEquals("请输入内容", lastToast());
		type(edit, R.id.id_weight, "20");
		// Turning check_id_2 on makes the saved Attention 易碎, replacing the seeded 向上.
		edit.findViewById(R.id.check_id_2).performClick();
		assertTrue(((ToggleButton) edit.findViewById(R.id.check_id_2)).isChecked());
		type(edit, R.id.id_goods_name, "钢管");
		edit.findViewById(R.id.tijiao).performClick();
		await(() -> "修改成功！".equals(lastToast()));
		// Resetting toasts means the second await passes only on a new toast; the second save must
		// update the same row, leaving one goods row.
		ShadowToast.reset();
		edit.findViewById(R.id.tijiao).performClick();
		await(() -> "修改成功！".equals(lastToast()));
		assertEquals(1, Backend.table("goods").size());
		Backend.Row row = Backend.find("goods", "Id", g);
		assertEquals("钢管", row.str("GoodsName"));
		assertEquals("李四", row.str("LinkMan"));
		assertEquals("求货源", row.str("Expressions"));
		assertEquals("   易碎; ", row.str("Attention"));
	}
}
