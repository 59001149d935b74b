/*
 * Tests the goods-source list screen Zhao_Huo_yuanActivity from start to finish. Each test seeds
 * rows in Backend with the inherited goods helper and opens the screen with list(). It then checks
 * paging, refresh, search, grabbing and recycled rows through the list's wrapped adapter. A grab
 * writes an orders row for whoever is signed in, so tests sign in the goods owner first and the
 * grabbing user last. The last test checks that the SourcesOfInformation menu opens the publishing
 * and finding screens.
 */
package com.cyrelor.tab1_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.FindGood;
import com.dorlevel.refreshlistview.RefreshListView;
import com.yy.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import backend.Backend;

/** The goods-source list, grabbing an order, and the goods menu. */
public class GoodsSourcesTest extends SourcesTestBase {

	/**
	 * Returns only after the first reply has filled at least one row. A caller must therefore seed
	 * at least one goods row first, or the await condition can never hold.
	 */
	static Zhao_Huo_yuanActivity list() {
		Zhao_Huo_yuanActivity a = launch(Zhao_Huo_yuanActivity.class);
		await(() -> rows(a).getCount() > 0);
		return a;
	}

	@Test
	public void goodsPageFromTheFirstAndLoadMore() {
		int u = signIn("13600000001");
		for (int i = 1; i <= 12; i++) {
			goods(u, "安徽省-合肥市-蜀山区", "上海市-上海市-黄浦区", "钢材" + i);
		}
		// The first page holds 10 rows, newest first. Of the 12 seeded rows, row 0 is the last one
		// inserted, 钢材12.
		Zhao_Huo_yuanActivity a = list();
		assertEquals(10, rows(a).getCount());
		assertEquals("钢材12", ((FindGood) rows(a).getItem(0)).GoodsName);
		loadMore(a);
		// After load more, the 12 rows must carry 12 distinct GoodsIds. So the second page adds
		// only the 2 rows missing from the first page and repeats none. settle() lets any late
		// reply land before the count is checked again.
		await(() -> rows(a).getCount() >= 12);
		settle();
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < rows(a).getCount(); i++) {
			ids.add(((FindGood) rows(a).getItem(i)).GoodsId);
		}
		assertEquals(12, ids.size());
		assertEquals(12, rows(a).getCount());
		// Pulling down must replace the list with the first page alone (10 rows) and stop the
		// indicator. A load more after that must bring the count back to 12, which shows that
		// paging started over from the first page.
		pullDown((RefreshListView) a.findViewById(R.id.information_lv));
		await(() -> rows(a).getCount() == 10 && !refreshing(a));
		loadMore(a);
		await(() -> rows(a).getCount() == 12);
	}

	@Test
	public void aFailedRefreshOrLoadMoreStopsAndThatPageLoadsNext() throws Exception {
		int u = signIn("13600000008");
		for (int i = 1; i <= 12; i++) {
			goods(u, "安徽省-合肥市-蜀山区", "上海市-上海市-黄浦区", "钢材" + i);
		}
		// Both failure paths run through the shared helper, which makes the FINSGOODS address fail
		// and then checks the retry.
		failedLoadsStopAndRetry(list(), "FINSGOODS");
	}

	@Test
	public void aRowShowsItsGoodsGrabsItAndOpensItsDetails() {
		int owner = signIn("13600000002");
		goods(owner, "江苏省-苏州市-姑苏区", "北京市-北京市-东城区", "家电");
		int me = signIn("13600000003");
		// The stored weidu and jingdu values give the row a distance column, matched below as
		// digits, one decimal and 千米, with the grab label after it.
		SPUtils.putString(RuntimeEnvironment.getApplication(), "weidu", "31.82");
		SPUtils.putString(RuntimeEnvironment.getApplication(), "jingdu", "117.23");
		Zhao_Huo_yuanActivity a = list();
		View row = rows(a).getView(0, null, (ListView) a.findViewById(R.id.information_lv));
		String shown = texts(row);
		// The expected prefix follows the seeded row: from, arrow, to, review state, name, weight
		// 20 and unit.
		assertTrue(shown, shown.startsWith("江苏省-苏州市-姑苏区| → |北京市-北京市-东城区|未审核|家电|20|吨|"));
		assertTrue(shown, shown.matches(".*\\|\\d+\\.\\d千米\\|抢单\\|"));
		CheckBox grab = (CheckBox) row.findViewById(R.id.id_grab_one);
		grab.performClick();
		await(() -> "抢单成功".equals(lastToast()));
		// After a successful grab, the checkbox is disabled and relabelled. The single orders row
		// holds the grabbing user's id, not the owner's.
		assertFalse(grab.isEnabled());
		assertEquals("已抢单", grab.getText().toString());
		assertEquals(me, Backend.table("orders").get(0).num("UserId"));
		row.performClick();
		// Tapping the row must open the details screen with the goods id as the string "1" (the
		// only seeded row) and state "0".
		Intent details = started(a);
		assertEquals(Source_of_GoodsdtailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("goodsId"));
		assertEquals("0", details.getStringExtra("state"));
		// A freshly built view for the same row must also come up disabled, because the grab is
		// now recorded in orders. The await allows that state to arrive asynchronously.
		View again = rows(a).getView(0, null, (ListView) a.findViewById(R.id.information_lv));
		await(() -> !again.findViewById(R.id.id_grab_one).isEnabled());
		a.findViewById(R.id.tijiao).performClick();
		assertEquals(Source_of_GoodsFabuActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void aReusedRowGrabsAndShowsItsOwnGoods() {
		int owner = signIn("13600000004");
		goods(owner, "安徽省-合肥市-蜀山区", "上海市-上海市-黄浦区", "钢材");
		goods(owner, "安徽省-芜湖市-镜湖区", "上海市-上海市-黄浦区", "水泥");
		int me = signIn("13600000005");
		// An order for goods 2 already exists for this user. Goods 2 is 水泥, the newer row and so
		// row 0, so row 0 starts disabled while 钢材 does not.
		Backend.insert("orders", Backend.obj("goodsid", "2", "Userid", "" + me, "UserId", me));
		Zhao_Huo_yuanActivity a = list();
		ListView lv = (ListView) a.findViewById(R.id.information_lv);
		BaseAdapter rows = rows(a);
		View row = rows.getView(0, null, lv);
		CheckBox grab = (CheckBox) row.findViewById(R.id.id_grab_one);
		await(() -> !grab.isEnabled());
		// The view built for row 0 is reused for position 1. Once pending work settles, it must
		// show 钢材 with an enabled 抢单 checkbox, so goods 2's grabbed state must not stay on the
		// recycled view.
		assertEquals("钢材", ((TextView) rows.getView(1, row, lv).findViewById(R.id.goods_name)).getText().toString());
		settle();
		assertTrue(grab.isEnabled());
		assertEquals("抢单", grab.getText().toString());
		// The same view is bound to 0 and then to 1 again. The last binding must win: the checkbox
		// ends enabled for 钢材, even if the check started for position 0 finishes later.
		rows.getView(0, row, lv);
		rows.getView(1, row, lv);
		settle();
		assertTrue(grab.isEnabled());
		// A grab from the reused view must order goods 1, the row it now shows, as the second
		// orders row.
		grab.performClick();
		await(() -> Backend.table("orders").size() == 2);
		assertEquals(1, Backend.table("orders").get(1).num("goodsid"));
	}

	@Test
	public void searchWithoutHitsEmptiesTheList() {
		int u = signIn("13600000006");
		goods(u, "安徽省-合肥市-蜀山区", "上海市-上海市-黄浦区", "钢材");
		Zhao_Huo_yuanActivity a = list();
		// pick answers the region picker. A starting region with no goods empties the list, and
		// the seeded region then brings back its one row.
		a.findViewById(R.id.information_starting).performClick();
		pick(a, "浙江省", "宁波市", "海曙区");
		a.findViewById(R.id.information_button).performClick();
		await(() -> rows(a).getCount() == 0);
		a.findViewById(R.id.information_starting).performClick();
		pick(a, "安徽省", "合肥市", "蜀山区");
		a.findViewById(R.id.information_button).performClick();
		await(() -> rows(a).getCount() == 1);
	}

	@Test
	public void withVoiceOnTheNearestGoodsAreReadAloud() {
		int u = signIn("13600000007");
		// isChecked set to true turns voice on. With these stored weidu and jingdu, the 北京市 row is
		// announced rather than the newer 合肥市 row. The text, with dashes replaced by spaces and
		// the contact appended, is recorded in the speech table's tex field.
		SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChecked", true);
		SPUtils.putString(RuntimeEnvironment.getApplication(), "weidu", "39.90");
		SPUtils.putString(RuntimeEnvironment.getApplication(), "jingdu", "116.41");
		goods(u, "北京市-北京市-朝阳区", "上海市-上海市-黄浦区", "服装");
		goods(u, "安徽省-合肥市-蜀山区", "上海市-上海市-黄浦区", "钢材");
		list();
		await(() -> !Backend.table("speech").isEmpty());
		assertEquals("目前最近的货源是北京市 北京市 朝阳区到上海市 上海市 黄浦区联系人李经理",
				Backend.table("speech").get(0).str("tex"));
	}

	@Test
	public void theGoodsMenuOpensPublishingAndFinding() {
		// The menu is launched alone, with no one signed in; each button must start its own
		// screen.
		SourcesOfInformation a = launch(SourcesOfInformation.class);
		a.findViewById(R.id.fabu_hy).performClick();
		assertEquals(Source_of_GoodsFabuActivity.class.getName(), started(a).getComponent().getClassName());
		a.findViewById(R.id.zhao_hy).performClick();
		assertEquals(Zhao_Huo_yuanActivity.class.getName(), started(a).getComponent().getClassName());
	}
}
