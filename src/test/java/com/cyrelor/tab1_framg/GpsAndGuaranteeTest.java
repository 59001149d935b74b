/*
 * Tests the truck-position lookup screen and the guarantee form. The lookup test types plates and
 * waits for the Status line. It then reads the map view's visibility and, by reflection, the map's
 * internal markers and target fields. The form test presses submit once for each empty field,
 * expects that field's own toast, and finally checks the stored loan row.
 */
package com.cyrelor.tab1_framg;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cyrelor.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;

/** A truck's last position, and the guarantee form. */
public class GpsAndGuaranteeTest extends SourcesTestBase {

	/**
	 * Looks the field up on AMap itself, so name must be a field declared there. It reads values
	 * the test has no other way to see, such as the marker list and the camera target.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = AMap.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Waits only until the Status line shows the expected text. The map checks that follow rely on
	 * the reply having been applied by then.
	 */
	static void query(GPSActivity a, String plate, String status) {
		type(a, R.id.gps_car_code, plate);
		a.findViewById(R.id.gps_button).performClick();
		await(() -> text(a, R.id.Status).equals(status));
	}

	@Test
	public void aPlatesLastPositionIsMarkedOnTheMap() throws Exception {
		GPSActivity a = launch(GPSActivity.class);
		// Submitting with an empty plate only shows a toast and starts no query.
		a.findViewById(R.id.gps_button).performClick();
		assertEquals("请输入车牌号！", lastToast());
		query(a, "皖A12345", "返回状态:查询成功");
		assertEquals("车牌号:皖A12345|当前车速:62(km/h)|最后一次轨迹点时间:2026-05-01 08:30:00",
				text(a, R.id.VehicleNo) + "|" + text(a, R.id.Speed) + "|" + text(a, R.id.GPSTime));
		MapView map = (MapView) a.findViewById(R.id.GPS_map);
		assertEquals(View.VISIBLE, map.getVisibility());
		// A plate with no data hides the map. A malformed plate gives an error status and a 查询出错
		// toast.
		query(a, "京A00000", "返回状态:没有查询到数据");
		assertEquals(View.GONE, map.getVisibility());
		query(a, "京A", "返回状态:查询出错");
		assertEquals("查询出错", lastToast());
		query(a, "苏E67890", "返回状态:查询成功");
		// After this second success, the map must hold two markers, be centred within 0.001 of
		// latitude 31.299, and be visible again.
		List<?> markers = (List<?>) field(map.getMap(), "markers");
		assertEquals(2, markers.size());
		assertEquals(31.299, ((LatLng) field(map.getMap(), "target")).latitude, 0.001);
		assertEquals(View.VISIBLE, map.getVisibility());
	}

	@Test
	public void theGuaranteeFormNamesEachEmptyFieldAndSubmits() {
		int me = signIn("13900000009");
		DanBaoMainActivity main = launch(DanBaoMainActivity.class);
		main.findViewById(R.id.baoxianmain_ll1).performClick();
		assertEquals(DanBaoActivity.class.getName(), started(main).getComponent().getClassName());
		DanBaoActivity a = launch(DanBaoActivity.class);
		// The three arrays line up by index. Each round presses submit, expects the toast for the
		// first empty field, then fills that field, so after nine rounds the form is complete.
		// Both relation pairs share their toast texts, so only the order tells them apart.
		int[] fields = { R.id.Danbao_Name, R.id.Danbao_personCode, R.id.Danbao_TelType, R.id.Danbao_Addr,
				R.id.Danbao_workAddr, R.id.Danbao_guanxi, R.id.Danbao_guanxiname, R.id.Danbao_guanxi2, R.id.Danbao_guanxiname2 };
		String[] toasts = { "输入姓名", "输入身份证号", "输入联系方式", "输入家庭住址", "输入工作地址", "输入之间关系", "输入关系人姓名",
				"输入之间关系", "输入关系人姓名" };
		String[] values = { "钱七", "340104199001010011", "13900000009", "合肥市蜀山区", "合肥物流公司", "父亲", "钱大", "母亲", "李二" };
		for (int i = 0; i < fields.length; i++) {
			a.findViewById(R.id.danbao_tijiao).performClick();
			assertEquals(toasts[i], lastToast());
			type(a, fields[i], values[i]);
		}
		a.findViewById(R.id.danbao_tijiao).performClick();
		await(() -> "提交成功，请等待审核".equals(lastToast()));
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		// The loan row stores the user's id and the two relation names under RelationFather and
		// RelationMother.
		Backend.Row loan = Backend.table("loans").get(0);
		assertEquals(me + "|钱大|李二", loan.str("userid") + "|" + loan.str("RelationFather") + "|" + loan.str("RelationMother"));
	}
}
