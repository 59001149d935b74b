/*
 * Shared helpers for the tab1_framg screen tests. They seed carlines and goods rows in Backend
 * with fixed contact and quantity fields, and reach the screen's adapter behind the header-view
 * wrapper of information_lv. They also answer the region picker and list dialogs, and force list
 * loads to fail by rewriting a public static Constant address.
 */
package com.cyrelor.tab1_framg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.constant.Constant;
import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.dorlevel.refreshlistview.RefreshListView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;

/** Helpers for the car-source and goods-source tests. */
abstract class SourcesTestBase extends AppTestBase {

	/**
	 * Only from, to and the user vary. Tests assert the fixed LinkMan, LinkTel and IsLongTerm
	 * values directly.
	 */
	static Backend.Row carline(int userId, String from, String to) {
		return Backend.insert("carlines", Backend.obj("FromArea", from, "ToArea", to, "UserId", userId, "LinkMan", "王师傅",
				"LinkTel", "13900000001", "IsLongTerm", "1", "Explain", "有车"));
	}

	/**
	 * Tests read these fixed values back as shown on screen. For example, GoodsTypeId "1" appears
	 * as 普通货物, GoodsWeight "20" appears beside 吨, and Attention is shown with its leading space.
	 */
	static Backend.Row goods(int userId, String from, String to, String name) {
		Map<String, Object> g = Backend.obj("FromArea", from, "ToArea", to, "GoodsName", name, "UserId", userId,
				"LinkMan", "李经理", "LinkTel", "13900000002", "GoodsTypeId", "1", "TransportationTypeId", "1",
				"UnitId", "1", "GoodsWeight", "20", "Number", "5", "Volume", "30", "DeadLine", "2026-12-31",
				"Attention", " 防潮;", "Expressions", "求货源", "Explain", "急走");
		return Backend.insert("goods", g);
	}

	/**
	 * The ListView holds a HeaderViewListAdapter because header and footer views are attached.
	 * getWrappedAdapter gives the screen's own adapter, whose count and items cover data rows
	 * only. Both casts throw ClassCastException if the list is not wrapped this way.
	 */
	static BaseAdapter rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.information_lv);
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The header progress bar's visibility is used as the sign that a refresh is running.
	 */
	static boolean refreshing(Activity a) {
		return a.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE;
	}

	/**
	 * Tapping the footer content asks for the next page.
	 */
	static void loadMore(Activity a) {
		a.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Answers the region picker the screen opened last with "province-city-area". */
	static void pick(Activity a, String province, String city, String area) {
		// Takes the next intent started for a result. If it is not SetOutActivity, the test fails
		// with that intent in the message. The reply uses result code 100 and the extras provice,
		// city and area.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		if (!SetOutActivity.class.getName().equals(req.intent.getComponent().getClassName())) {
			throw new AssertionError(req.intent.toString());
		}
		shadowOf(a).receiveResult(req.intent, 100,
				new Intent().putExtra("provice", province).putExtra("city", city).putExtra("area", area));
	}

	/**
	 * With a list of 12 rows: refreshes, then loads more, while the list's address (a Constant field)
	 * answers 404; each indicator must stop. Then loading more must bring the second page.
	 */
	static void failedLoadsStopAndRetry(Activity a, String address) throws Exception {
		// getField finds only public fields, and get(null) and set(null) work because the field is
		// static. Appending -gone makes the list's address fail. The finally block restores it
		// even when an await fails, so the retry below and later tests use the working address.
		Field f = Constant.class.getField(address);
		Object url = f.get(null);
		f.set(null, url + "-gone");
		try {
			pullDown((RefreshListView) a.findViewById(R.id.information_lv));
			await(() -> !refreshing(a));
			loadMore(a);
			await(() -> a.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		} finally {
			f.set(null, url);
		}
		// With the address restored, one load more must bring all 12 rows, so the failed load more
		// must not have skipped the second page.
		loadMore(a);
		await(() -> rows(a).getCount() == 12);
	}

	/** Waits for a list dialog and taps its item. */
	static void choose(int item) {
		// The dialog may open after posted work, so the helper waits for the newest dialog to be a
		// showing AlertDialog. settle() after the click lets the choice reach the form.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d.getListView()).performItemClick(item);
		settle();
	}
}
