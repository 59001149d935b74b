/*
 * Covers the insurance, ETC card, fuel card and helicopter rescue screens by driving their forms
 * as a user would and reading what reached Backend's tables. Each form test first submits with
 * fields missing, to pin which field the toast names first. It then fills the rest, waits for the
 * screen to finish and reads the single stored row. For the lifecycle test, open builds a screen
 * and switches its tabs, and leaveBeforeTheReply destroys the screen while its request is in
 * flight; the receiver count must then equal the count taken before. A last test recreates screens
 * and checks that exactly one form is attached.
 */
package com.cyrelor.baoxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.cyrelor.etc.ETCActivity;
import com.cyrelor.onecard.BalanceActivity;
import com.cyrelor.onecard.CashActivity;
import com.cyrelor.onecard.RechargeActivity;
import com.cyrelor.tab1_framg.ThePlaneActivity;
import com.cyrelor.xinlianjiayouka.XinLianJiaYouKaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Insurance, ETC card, fuel card and helicopter rescue. */
public class ServiceFormsTest extends AppTestBase {

	/**
	 * Fails unless the table holds exactly one row, so a duplicate submission or a row left over
	 * from elsewhere is caught here.
	 */
	static Backend.Row only(String table) {
		List<Backend.Row> rows = Backend.table(table);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	/** Opens the screen and taps each of the given tabs in turn. */
	static <T extends FragmentActivity> ActivityController<T> open(Class<T> type, int... tabs) {
		ActivityController<T> c = Robolectric.buildActivity(type).setup();
		for (int tab : tabs) {
			c.get().findViewById(tab).performClick();
			settle();
		}
		return c;
	}

	/** Fills the shown form's fields, submits it and leaves the screen before the reply, which then arrives. */
	static void leaveBeforeTheReply(ActivityController<?> c, int submit, String table, int... fields) {
		for (int field : fields) {
			// Every field gets the same digit string; the await below expects a new row, so each
			// of these forms accepts it.
			type(c.get(), field, "13500000006");
		}
		// The count taken before the click is what the await compares against, which shows the
		// request went through even though the screen is gone.
		int rows = Backend.table(table).size();
		c.get().findViewById(submit).performClick();
		// The screen is torn down right after the click, so the reply reaches a destroyed screen;
		// the settle call that follows lets that delivery run.
		c.pause().stop().destroy();
		await(() -> Backend.table(table).size() > rows);
		settle();
	}

	@Test
	public void personalInsuranceNamesTheFirstEmptyFieldThenIsSent() {
		int uid = signIn("13500000001");
		PersonXianActivity a = launch(PersonXianActivity.class);
		// An empty submit must stop at the name first, and at the ID number once the name is set,
		// which pins the order of the checks.
		a.findViewById(R.id.PersonXian_button).performClick();
		assertEquals("填写姓名", lastToast());
		type(a, R.id.PersonXain_name, "张三");
		a.findViewById(R.id.PersonXian_button).performClick();
		assertEquals("填写身份证号", lastToast());
		type(a, R.id.PersonXian_Code, "340104199001011234");
		type(a, R.id.PersonXian_Tel, "13500000001");
		a.findViewById(R.id.PersonXian_button).performClick();
		// The row is read only after the screen finishes, which is taken as the sign that the
		// submission was accepted.
		await(a::isFinishing);
		Backend.Row row = only("personal_insurance");
		assertEquals("张三", row.str("Name"));
		assertEquals("340104199001011234", row.str("IDCardNo"));
		assertEquals(uid, row.num("UserId"));
	}

	@Test
	public void carInsuranceSwitchesToOutOfProvinceAndIsSent() {
		signIn("13500000002");
		CarXian a = launch(CarXian.class);
		// The looper runs for 100 ms after launch and after the spinner change so the shown form
		// is attached before lookup; CarXain_Name going null shows that position 1 swapped out the
		// first form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(a.findViewById(R.id.CarXain_Name) != null);
		((Spinner) a.findViewById(R.id.CarXian_QieHuan)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(a.findViewById(R.id.CarXain_Name) == null);
		type(a, R.id.Wai_CarCode, "皖A12345");
		a.findViewById(R.id.Wai_button).performClick();
		assertEquals("填写联系方式", lastToast());
		type(a, R.id.Wai_Tel, "13500000002");
		a.findViewById(R.id.Wai_button).performClick();
		await(a::isFinishing);
		assertEquals("皖A12345", only("remote_insurance").str("License"));
	}

	@Test
	public void cargoInsuranceTakesPlacesFromThePickerAndIsSent() {
		signIn("13500000003");
		HuoXianActivity a = launch(HuoXianActivity.class);
		int[] places = { R.id.HuoXian_start, R.id.HuoXian_end };
		String[] cities = { "合肥市", "南京市" };
		for (int i = 0; i < 2; i++) {
			a.findViewById(places[i]).performClick();
			// The picker itself is never run: its started intent is answered with result code 100
			// and the three place extras the screen joins.
			ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
			shadowOf(a).receiveResult(pick.intent, 100, new Intent().putExtra("provice", i == 0 ? "安徽省" : "江苏省")
					.putExtra("city", cities[i]).putExtra("area", i == 0 ? "蜀山区" : "玄武区"));
		}
		a.findViewById(R.id.HuoXian_tijiao).performClick();
		assertEquals("填写货物名称", lastToast());
		int[] ids = { R.id.HuoXian_HuoName, R.id.HuoXain_HowMany, R.id.HuoXain_TouBaoRen, R.id.HuoXain_BeiName,
				R.id.HuoXain_BaoxianMoney, R.id.HuoXain_FaPiaoMoney, R.id.HuoXain_CarCodes, R.id.HuoXain_lianxiren,
				R.id.HuoXain_lianxidianhua };
		String[] values = { "钢材", "3", "张三", "李四", "50000", "48000.5", "皖A12345", "王五", "13500000003" };
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
		a.findViewById(R.id.HuoXian_tijiao).performClick();
		await(a::isFinishing);
		Backend.Row row = only("goods_insurance");
		// The extras are joined with hyphens in province-city-area order, giving for example
		// 安徽省-合肥市-蜀山区 for the start.
		assertEquals("安徽省-合肥市-蜀山区", row.str("Shipment"));
		assertEquals("江苏省-南京市-玄武区", row.str("Destination"));
		assertEquals("48000.5", row.str("BillMoney"));
		// The start time is never typed, so the stored BeginTime must equal whatever the screen
		// shows by default.
		assertEquals(((TextView) a.findViewById(R.id.HuoXain_StartTime)).getText().toString(), row.str("BeginTime"));
	}

	@Test
	public void etcCardBCompanySectionOpensAndIsSent() {
		int uid = signIn("13500000004");
		ETCActivity a = launch(ETCActivity.class);
		// On tab B the company section stays hidden until public_car is tapped; the legal-person
		// name is left blank at first so that its toast comes first.
		a.findViewById(R.id.radiobutton_b).performClick();
		settle();
		View company = a.findViewById(R.id.etc_linear_public);
		assertEquals(View.GONE, company.getVisibility());
		a.findViewById(R.id.public_car).performClick();
		assertEquals(View.VISIBLE, company.getVisibility());
		type(a, R.id.public_numbers, "皖A54321");
		type(a, R.id.public_danwei, "合肥物流公司");
		type(a, R.id.public_name_two, "赵六");
		type(a, R.id.public_phone, "13500000004");
		a.findViewById(R.id.ButtonTwo).performClick();
		assertEquals("填写法人姓名", lastToast());
		type(a, R.id.public_name, "钱七");
		a.findViewById(R.id.ButtonTwo).performClick();
		await(a::isFinishing);
		Backend.Row row = only("etc_cards");
		// klx holds the card tab letter and dw holds the company field.
		assertEquals("B", row.str("klx"));
		assertEquals("合肥物流公司", row.str("dw"));
		assertEquals(uid, row.num("UserId"));
	}

	@Test
	public void personalFuelCardIsSent() {
		signIn("13500000005");
		XinLianJiaYouKaActivity a = launch(XinLianJiaYouKaActivity.class);
		type(a, R.id.geren_numbers, "皖A11111");
		type(a, R.id.geren_name, "孙八");
		a.findViewById(R.id.Button).performClick();
		assertEquals("填写联系电话", lastToast());
		type(a, R.id.geren_phone, "13500000005");
		a.findViewById(R.id.Button).performClick();
		await(a::isFinishing);
		assertEquals("孙八", only("gas_cards").str("xm"));
	}

	@Test
	public void helicopterRescueShowsItsPage() {
		ThePlaneActivity a = launch(ThePlaneActivity.class);
		// No sign-in is needed here; the check is that the page's texts include its title.
		assertTrue(texts(a).contains("直升机救援"));
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void formsLeftBeforeTheirReplyNeitherCrashNorKeepAReceiver() {
		signIn("13500000006");
		// Counting registered receivers before and after shows that every screen below releases
		// what it registered, even when destroyed mid-request.
		int before = receivers();
		ActivityController<CarXian> car = open(CarXian.class);
		// Switching 1, 0, 1 ends on the form whose Wai_ ids are filled next, after that form has
		// been built more than once.
		for (int i : new int[] { 1, 0, 1 }) {
			((Spinner) car.get().findViewById(R.id.CarXian_QieHuan)).setSelection(i);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		leaveBeforeTheReply(car, R.id.Wai_button, "remote_insurance", R.id.Wai_CarCode, R.id.Wai_Tel);
		// Tapping B and then A ends on the personal form, with the B form already shown once; the
		// next call stays on B and uses the company form.
		leaveBeforeTheReply(open(ETCActivity.class, R.id.radiobutton_b, R.id.radiobutton_a), R.id.Button_person, "etc_cards",
				R.id.car_numbers, R.id.car_name, R.id.car_phone);
		leaveBeforeTheReply(open(ETCActivity.class, R.id.radiobutton_b), R.id.ButtonTwo, "etc_cards", R.id.public_numbers,
				R.id.public_danwei, R.id.public_name_two, R.id.public_phone, R.id.public_name);
		leaveBeforeTheReply(open(XinLianJiaYouKaActivity.class, R.id.radiobutton_b, R.id.radiobutton_a), R.id.Button,
				"gas_cards", R.id.geren_numbers, R.id.geren_name, R.id.geren_phone);
		leaveBeforeTheReply(open(XinLianJiaYouKaActivity.class, R.id.radiobutton_b), R.id.Button, "gas_cards",
				R.id.danwei_name, R.id.faren_name, R.id.shenqingren_name, R.id.shenqingren_phone);
		// These screens are only created and destroyed, without submitting anything, so that they
		// are included in the receiver count.
		for (Class<? extends Activity> screen : Arrays.asList(HuoXianActivity.class, CashActivity.class, RechargeActivity.class,
				BalanceActivity.class)) {
			Robolectric.buildActivity(screen).setup().destroy();
		}
		assertEquals(before, receivers());
	}

	@Test
	public void screensRecreatedShowOneForm() {
		for (Class<? extends FragmentActivity> type : Arrays.asList(ETCActivity.class, XinLianJiaYouKaActivity.class)) {
			// recreate rebuilds the activity as a configuration change would; a second form added
			// beside the restored one would make the child count 2.
			FragmentActivity a = Robolectric.buildActivity(type).setup().recreate().get();
			settle();
			assertEquals(1, ((ViewGroup) a.findViewById(R.id.frameLayout)).getChildCount());
		}
		CarXian car = Robolectric.buildActivity(CarXian.class).setup().recreate().get();
		settle();
		assertEquals(1, ((ViewGroup) car.findViewById(R.id.CarXian_index)).getChildCount());
	}
}
