/*
 * Opens the details screens for a car line and for a goods row, checks the fields shown,
 * favourites the item and checks the favorites row. It then runs contact() on the same screen.
 * contact() drives the three radio buttons (call, chat and friend request) and checks that chat
 * starts nothing while CaocaoApplication.isToken is false. Another test launches and destroys many
 * screens and requires the receiver count to end where it began.
 */
package com.cyrelor.tab1_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.EditMsgActivity;
import com.cyrelor.ReleaseVehicleActivity;
import com.cyrelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import backend.Backend;

/** A car source's and a goods source's details. */
public class SourceDetailsTest extends SourcesTestBase {

	/** Call, chat with and befriend the publisher through the radio bar. */
	static void contact(Activity a, int publisher, int me) {
		((RadioButton) a.findViewById(R.id.radiobutton1)).setChecked(true);
		// Checking radiobutton1 must start a call intent at once.
		Intent call = started(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// With isToken false, checking radiobutton2 must start no screen at all.
		CaocaoApplication.isToken = false;
		((RadioButton) a.findViewById(R.id.radiobutton2)).setChecked(true);
		assertNull(started(a));
		// Once the token is back, radiobutton1 is checked again so that checking radiobutton2 is a
		// change once more. The call that this starts is taken off by started(a) and ignored.
		CaocaoApplication.isToken = true;
		((RadioButton) a.findViewById(R.id.radiobutton1)).setChecked(true);
		started(a);
		((RadioButton) a.findViewById(R.id.radiobutton2)).setChecked(true);
		// The chat intent must target the publisher's id.
		assertEquals("" + publisher, started(a).getData().getQueryParameter("targetId"));
		((RadioButton) a.findViewById(R.id.radiobutton3)).setChecked(true);
		// The friend request row is written asynchronously, with the viewer as ShenQingId and the
		// publisher as JieShouId.
		await(() -> !Backend.where("friendnotices", "ShenQingId", me).isEmpty());
		assertEquals(publisher, Backend.where("friendnotices", "ShenQingId", me).get(0).num("JieShouId"));
	}

	@Test
	public void aCarSourceShowsItsDetailsAndIsFavouritedByTheViewer() {
		int publisher = signIn("13700000001");
		carline(publisher, "安徽省-合肥市-蜀山区", "江苏省-南京市-江宁区");
		int me = signIn("13700000002");
		VehicleSourceDetailsActivity a = launch(VehicleSourceDetailsActivity.class,
				new Intent().putExtra("CarLineId", 1));
		// Waits until both the seeded carline's contact and the not-yet-favourited label are shown
		// before reading the other fields.
		await(() -> text(a, R.id.details_contactperson).equals("王师傅") && text(a, R.id.showCang).equals("收藏"));
		assertEquals("安徽省-合肥市-蜀山区", text(a, R.id.details_start));
		assertEquals("13900000001", text(a, R.id.details_LinkTel));
		a.findViewById(R.id.showCang).performClick();
		await(() -> text(a, R.id.showCang).equals("已收藏"));
		assertEquals("收藏成功", lastToast());
		Backend.Row f = Backend.table("favorites").get(0);
		assertEquals(me, f.num("UserId"));
		// A car-line favourite stores the user's id and an Address of 出发地： followed by from and to
		// joined with ";".
		assertEquals("出发地：安徽省-合肥市-蜀山区;江苏省-南京市-江宁区", f.str("Address"));
		// A second screen for the same line must start as already favourited, so that state comes
		// from Backend and not from the first screen.
		VehicleSourceDetailsActivity again = launch(VehicleSourceDetailsActivity.class,
				new Intent().putExtra("CarLineId", 1));
		await(() -> text(again, R.id.showCang).equals("已收藏"));
		contact(a, publisher, me);
	}

	@Test
	public void closedScreensLeaveNoReceiver() {
		// One intent carries every extra the listed screens read, so each can get through setup.
		Intent extras = new Intent().putExtra("goodsId", "1").putExtra("state", "0").putExtra("CarLineId", 1);
		int before = receivers();
		for (Class<? extends Activity> c : Arrays.asList(CarSourceReleaseActivity.class, AddCarsActivity.class,
				Source_of_GoodsFabuActivity.class, Source_of_GoodsdtailActivity.class, Zhao_Huo_yuanActivity.class,
				VehicleSourceDetailsActivity.class, DanBaoActivity.class, EditMsgActivity.class, MainActivity.class,
				ReleaseVehicleActivity.class)) {
			// Each screen goes through create, start and resume, then is destroyed. After settle,
			// the number of registered receivers must equal the count taken before.
			Robolectric.buildActivity(c, extras).setup().destroy();
		}
		settle();
		assertEquals(before, receivers());
	}

	@Test
	public void goodsShowTheirDetailsAndAreFavouritedByTheViewer() {
		int publisher = signIn("13700000003");
		goods(publisher, "江苏省-苏州市-姑苏区", "北京市-北京市-东城区", "家电");
		int me = signIn("13700000004");
		Source_of_GoodsdtailActivity a = launch(Source_of_GoodsdtailActivity.class,
				new Intent().putExtra("goodsId", "1").putExtra("state", "0"));
		await(() -> text(a, R.id.id_goodsname).equals("家电"));
		assertEquals("普通货物", text(a, R.id.id_goodstype));
		// The seeded Attention text is shown unchanged, including its leading space.
		assertEquals(" 防潮;", text(a, R.id.id_attention));
		assertEquals("李经理", text(a, R.id.details_LinkMan));
		a.findViewById(R.id.collect).performClick();
		await(() -> text(a, R.id.collect).equals("已收藏"));
		Backend.Row f = Backend.table("favorites").get(0);
		assertEquals(me, f.num("UserId"));
		// A goods favourite is tagged Goods in vehiclestring. Its Address is from and to joined
		// with ";" without the 出发地： prefix, and it carries a ReleaseDatetime.
		assertEquals("Goods", f.str("vehiclestring"));
		assertEquals("江苏省-苏州市-姑苏区;北京市-北京市-东城区", f.str("Address"));
		assertNotNull(f.str("ReleaseDatetime"));
		contact(a, publisher, me);
	}
}
