/*
 * Tests the car-source list: paging by ten with load-more and pull-to-refresh, searching between
 * places chosen in the area picker, publishing a line, and reading the nearest source aloud. Lines
 * are seeded with carline and read back through rows, both inherited from SourcesTestBase, and
 * list waits for the first page before a test acts. The voice tests switch the voice on through
 * SPUtils settings and read the texts the app sent to Backend's speech table.
 */
package com.cyrelor.tab1_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cyrelor.R;
import com.cyrelor.ReleaseVehicleActivity;
import com.cyrelor.javabean.CarInformationJavaBean;
import com.dorlevel.refreshlistview.RefreshListView;
import com.yy.utils.SPUtils;

import org.junit.Test;

import backend.Backend;

/** The car-source list and publishing a car line; loading more after a refresh, and the search's voice. */
public class CarSourcesTest extends SourcesTestBase {

	static CarsSourceInformationActivity list() {
		CarsSourceInformationActivity a = launch(CarsSourceInformationActivity.class);
		await(() -> rows(a).getCount() > 0);
		return a;
	}

	@Test
	public void carSourcesPageLoadMoreAndOpenTheirDetails() {
		int u = signIn("13500000001");
		// Twelve lines make a first page of ten and a second page of two.
		for (int i = 1; i <= 12; i++) {
			carline(u, "安徽省-合肥市-蜀山区", "江苏省-南京市-江宁区" + i);
		}
		CarsSourceInformationActivity a = list();
		BaseAdapter rows = rows(a);
		assertEquals(10, rows.getCount());
		assertEquals("江苏省-南京市-江宁区12", ((CarInformationJavaBean) rows.getItem(0)).ToArea);
		loadMore(a);
		await(() -> rows.getCount() == 12);
		pullDown((RefreshListView) a.findViewById(R.id.information_lv));
		// A refresh must fall back to the first ten rows and stop its header, and the next
		// load-more must fetch page two again, giving 12 rather than more.
		await(() -> rows.getCount() == 10 && !refreshing(a));
		loadMore(a);
		await(() -> rows.getCount() == 12);
		rows.getView(11, null, (RefreshListView) a.findViewById(R.id.information_lv)).performClick();
		Intent details = started(a);
		assertEquals(VehicleSourceDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Row 11 is the first line inserted, whose CarLineId is 1.
		assertEquals(1, details.getExtras().getInt("CarLineId"));
		a.findViewById(R.id.information_fabu).performClick();
		assertEquals(ReleaseVehicleActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void searchListsTheLinesBetweenThePickedPlaces() {
		int u = signIn("13500000002");
		carline(u, "安徽省-合肥市-蜀山区", "江苏省-南京市-江宁区");
		carline(u, "安徽省-合肥市-蜀山区", "浙江省-杭州市-西湖区");
		carline(u, "上海市-上海市-黄浦区", "江苏省-南京市-江宁区");
		CarsSourceInformationActivity a = list();
		// All three lines are awaited before searching, so the later count of one is the search's
		// doing.
		await(() -> rows(a).getCount() == 3);
		a.findViewById(R.id.information_starting).performClick();
		pick(a, "安徽省", "合肥市", "蜀山区");
		a.findViewById(R.id.information_ending).performClick();
		pick(a, "江苏省", "南京市", "江宁区");
		a.findViewById(R.id.information_button).performClick();
		await(() -> rows(a).getCount() == 1);
		CarInformationJavaBean row = (CarInformationJavaBean) rows(a).getItem(0);
		assertEquals("安徽省-合肥市-蜀山区", row.FromArea);
		assertEquals("江苏省-南京市-江宁区", row.ToArea);
		settle();
		// isChecked is never set in this test; settle lets pending work run, and then no text may
		// have reached the speech table.
		assertTrue(Backend.table("speech").isEmpty());
	}

	@Test
	public void aSearchOrRefreshWithoutRowsShowsNoneAndStopsTheHeader() {
		int u = signIn("13500000003");
		carline(u, "安徽省-合肥市-蜀山区", "江苏省-南京市-江宁区");
		CarsSourceInformationActivity a = list();
		a.findViewById(R.id.information_ending).performClick();
		pick(a, "北京市", "北京市", "朝阳区");
		a.findViewById(R.id.information_button).performClick();
		await(() -> rows(a).getCount() == 0);
		// Backend.reset clears the data so the refresh finds no rows, and the header must still
		// stop refreshing.
		Backend.reset();
		pullDown((RefreshListView) a.findViewById(R.id.information_lv));
		assertTrue(refreshing(a));
		await(() -> !refreshing(a));
	}

	@Test
	public void aFailedRefreshOrLoadMoreStopsAndThatPageLoadsNext() throws Exception {
		int u = signIn("13500000006");
		for (int i = 1; i <= 12; i++) {
			carline(u, "安徽省-合肥市-蜀山区", "江苏省-南京市-江宁区" + i);
		}
		failedLoadsStopAndRetry(list(), "FINDCARSOURCE");
	}

	@Test
	public void thePublishedCarLineIsListed() {
		int u = signIn("13500000004");
		// The stored "tel" setting is what the published line's LinkTel must hold.
		SPUtils.putString(app(), "tel", "13500000004");
		ReleaseVehicleActivity r = launch(ReleaseVehicleActivity.class);
		r.findViewById(R.id.FaBu).performClick();
		// An empty submit names the start place first; with both places picked, it names the
		// contact next.
		assertEquals("输入出发地", lastToast());
		r.findViewById(R.id.Release_start).performClick();
		pick(r, "安徽省", "芜湖市", "镜湖区");
		r.findViewById(R.id.Release_end).performClick();
		pick(r, "上海市", "上海市", "浦东新区");
		r.findViewById(R.id.FaBu).performClick();
		assertEquals("输入联系人", lastToast());
		type(r, R.id.Release_contacts, "赵师傅");
		// release_tb4 is tapped before submitting, and the stored IsLongTerm must be "0".
		r.findViewById(R.id.release_tb4).performClick();
		type(r, R.id.beizhu, "回程车");
		r.findViewById(R.id.FaBu).performClick();
		await(r::isFinishing);
		assertEquals("发布成功", lastToast());
		Backend.Row line = Backend.table("carlines").get(0);
		assertEquals(u, line.num("UserId"));
		assertEquals("0", line.str("IsLongTerm"));
		assertEquals("13500000004", line.str("LinkTel"));
		CarsSourceInformationActivity a = list();
		CarInformationJavaBean row = (CarInformationJavaBean) rows(a).getItem(0);
		assertEquals("安徽省-芜湖市-镜湖区", row.FromArea);
		assertEquals("回程车", row.Explain);
	}

	@Test
	public void withVoiceOnTheNearestCarSourceIsReadAloud() {
		int u = signIn("13500000005");
		SPUtils.putBoolean(app(), "isChecked", true);
		// With voice on and a stored position, the list must put the first line first and read
		// that line out.
		SPUtils.putString(app(), "weidu", "31.30");
		SPUtils.putString(app(), "jingdu", "120.58");
		carline(u, "江苏省-苏州市-姑苏区", "浙江省-杭州市-西湖区").put("StartTime", "2026-05-01");
		carline(u, "北京市-北京市-朝阳区", "上海市-上海市-黄浦区");
		CarsSourceInformationActivity a = list();
		assertEquals("江苏省-苏州市-姑苏区", ((CarInformationJavaBean) rows(a).getItem(0)).FromArea);
		await(() -> !Backend.table("speech").isEmpty());
		// The spoken text joins the area parts with spaces and shows the start date with 00:00:00
		// added.
		assertEquals("目前最近的车源是江苏省 苏州市 姑苏区到浙江省 杭州市 西湖区发车时间为2026-05-01 00:00:00",
				Backend.table("speech").get(0).str("tex"));
		a.findViewById(R.id.information_starting).performClick();
		pick(a, "北京市", "北京市", "朝阳区");
		a.findViewById(R.id.information_button).performClick();
		// The search sends exactly one more text; after settle, the count must still be two, so no
		// further text follows.
		await(() -> Backend.table("speech").size() == 2);
		settle();
		assertEquals(2, Backend.table("speech").size());
		assertTrue(Backend.table("speech").get(1).str("tex").startsWith("目前最近的车源是北京市 北京市 朝阳区到"));
	}

	static android.content.Context app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
