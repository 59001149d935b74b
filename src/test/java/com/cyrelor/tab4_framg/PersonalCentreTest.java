package com.cyrelor.tab4_framg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyrelor.AppTestBase;
import com.cyrelor.LoginActivity;
import com.cyrelor.Welcome;
import com.cyrelor.R;
import com.cyrelor.onecard.RechargeActivity;
import com.cyrelor.tab1_framg.MainActivity;
import com.constant.Constant;
import com.yy.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.CoreApi;

/** The personal centre: tab, profile, verification, balance, coins, settings. */
public class PersonalCentreTest extends AppTestBase {

	static Intent openedIntent(Activity from, int id) {
		from.findViewById(id).performClick();
		return startedAnywhere();
	}

	static String opened(Activity from, int id) {
		return openedIntent(from, id).getComponent().getClassName();
	}

	@Test
	public void theCentreTabShowsTheProfileAndOpensEachItem() {
		int id = signIn("13600000001");
		Backend.find("users", "Id", id).put("RealName", "张师傅");
		final MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab4).performClick();
		await(() -> "张师傅".equals(text(main, R.id.my_tv_title)));
		assertEquals("13600000001", text(main, R.id.my_tv_num));
		assertEquals("实名认证", text(main, R.id.tv_verified));
		startedAnywhere();
		int[] items = { R.id.rl_click, R.id.tv_verified, R.id.id_item1, R.id.id_item2, R.id.id_item3, R.id.id_item4,
				R.id.tv_item1, R.id.tv_item2, R.id.tv_item4 };
		Class<?>[] screens = { PerInformation.class, My_VerifiedActivity.class, Account_BalanceActivity.class,
				MyOrderActivity.class, My_collectActivity.class, My_ReleaseActivity.class, CoinActivity.class,
				My_vehicleActivity.class, ShezhiActivity.class };
		for (int i = 0; i < items.length; i++) {
			assertEquals(screens[i].getName(), opened(main, items[i]));
		}
		main.findViewById(R.id.tv_item3).performClick();
		assertEquals("开发中。。。", lastToast());
	}

	@Test
	public void theProfileScreenShowsNameSexAndPhone() {
		int id = signIn("13600000002");
		Backend.find("users", "Id", id).put("RealName", "李四");
		Backend.find("users", "Id", id).put("Sex", "女");
		final PerInformation info = launch(PerInformation.class);
		await(() -> "李四".equals(text(info, R.id.iv_name)));
		assertEquals("女", text(info, R.id.iv_sex));
		assertEquals("13600000002", text(info, R.id.iv_tel));
	}

	@Test
	public void verifyingWithAPhotoMarksTheUserVerified() {
		int id = signIn("13600000003");
		My_VerifiedActivity v = launch(My_VerifiedActivity.class);
		v.findViewById(R.id.verified_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
		Intent pick = shadowOf(v).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(v).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(v).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(v).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		type(v, R.id.real_name, "王五");
		type(v, R.id.id_idnumber, "430102199001011234");
		v.findViewById(R.id.btn_ti_jiao).performClick();
		assertEquals("请输入内容", lastToast());
		type(v, R.id.company_name, "顺达物流");
		v.findViewById(R.id.btn_ti_jiao).performClick();
		await(() -> "认证成功".equals(lastToast()));
		assertTrue(v.isFinishing());
		Backend.Row user = Backend.find("users", "Id", id);
		assertEquals("王五", user.str("RealName"));
		assertEquals("男", user.str("Sex"));
		assertEquals("顺达物流", user.str("Company"));
		final MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tab4).performClick();
		await(() -> "已认证".equals(text(main, R.id.tv_verified)));
	}

	@Test
	public void verifyingNamesTheMissingPhotoFirst() {
		signIn("13600000004");
		My_VerifiedActivity v = launch(My_VerifiedActivity.class);
		v.findViewById(R.id.btn_ti_jiao).performClick();
		assertEquals("请选择头像", lastToast());
	}

	@Test
	public void theBalanceShowsAndRechargeOpens() {
		int id = signIn("13600000005");
		Backend.find("users", "Id", id).put("Balance", 25.5);
		final Account_BalanceActivity b = launch(Account_BalanceActivity.class);
		await(() -> "25.50".equals(text(b, R.id.id_balance)));
		assertEquals(RechargeActivity.class.getName(), opened(b, R.id.id_recharge));
	}

	@Test
	public void signingInEarnsCoinsThatBuyAGift() {
		int id = signIn("13600000006");
		CoinActivity coin = launch(CoinActivity.class);
		coin.findViewById(R.id.id_registration).performClick();
		await(() -> "签到成功，获得10物流币".equals(lastToast()));
		assertEquals(10, Backend.find("users", "Id", id).num("Coins"));
		coin.findViewById(R.id.email_to_friend).performClick();
		Intent share = startedAnywhere();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("分享！！！"));
		coin.findViewById(R.id.id_coin_gift).performClick();
		assertEquals("开发中。。。", lastToast());
		assertEquals(LogisticsExchange.class.getName(), opened(coin, R.id.id_coin_exchage));
		assertEquals(RechargeActivity.class.getName(), opened(coin, R.id.id_coin_top));

		final LogisticsExchange gifts = launch(LogisticsExchange.class);
		await(() -> texts(gifts).contains("保温水杯|10物流币|兑换|"));
		android.widget.ListView list = (android.widget.ListView) gifts.findViewById(R.id.exchange_list);
		list.getChildAt(0).findViewById(R.id.exchange).performClick();
		Intent redeem = startedAnywhere();
		assertEquals(1, redeem.getIntExtra("giftid", 0));

		final HarshActivity form = launch(HarshActivity.class, redeem);
		await(() -> ((android.widget.Spinner) form.findViewById(R.id.setout_spinner3)).getCount() > 0);
		type(form, R.id.consignee, "张三");
		type(form, R.id.et_telphone, "13600000006");
		type(form, R.id.et_address, "人民路1号");
		form.findViewById(R.id.id_carry_out).performClick();
		await(() -> "兑换成功，礼品将寄往您填写的地址".equals(lastToast()));
		assertEquals(0, Backend.find("users", "Id", id).num("Coins"));
		Backend.Row r = Backend.table("redeems").get(0);
		assertTrue(r.str("Address").endsWith("人民路1号") && !r.str("Address").contains("null"));
	}

	@Test
	public void redeemingBeforeTheCitiesLoadWritesNoNullIntoTheAddress() {
		int id = signIn("13600000008");
		Backend.find("users", "Id", id).put("Coins", 10);
		String url = Constant.GETCITY;
		Constant.GETCITY = Constant.mURL + "Gone";
		try {
			final HarshActivity form = launch(HarshActivity.class, new Intent().putExtra("giftid", 1));
			await(() -> ((android.widget.Spinner) form.findViewById(R.id.setout_spinner1)).getCount() > 0);
			type(form, R.id.consignee, "张三");
			type(form, R.id.et_telphone, "13600000008");
			type(form, R.id.et_address, "人民路1号");
			form.findViewById(R.id.id_carry_out).performClick();
			await(() -> Backend.table("redeems").size() == 1);
		} finally {
			Constant.GETCITY = url;
		}
		assertEquals("安徽省人民路1号", Backend.table("redeems").get(0).str("Address"));
	}

	@Test
	public void leavingTheCentreAndItsScreensReleasesTheirReceivers() {
		signIn("13600000009");
		int before = receivers();
		Robolectric.buildActivity(HarshActivity.class, new Intent().putExtra("giftid", 1)).setup().destroy();
		Class<?>[] screens = { PerInformation.class, My_collectActivity.class, Edit_CollectActivity.class,
				MyOrderActivity.class, My_vehicleActivity.class, Account_BalanceActivity.class, CoinActivity.class,
				My_VerifiedActivity.class, My_ReleaseActivity.class };
		for (Class<?> screen : screens) {
			Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().destroy();
		}
		assertEquals(before, receivers());
		MainActivity main = launch(MainActivity.class);
		before = receivers();
		main.findViewById(R.id.tab4).performClick();
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		fm.executePendingTransactions();
		fm.beginTransaction().remove(fm.findFragmentByTag("tab4")).commit();
		fm.executePendingTransactions();
		assertEquals(before, receivers());
	}

	@Test
	public void settingsKeepTheVoiceSwitchShowTheTextsCheckUpdatesAndLogOut() {
		signIn("13600000007");
		ShezhiActivity s = launch(ShezhiActivity.class);
		s.findViewById(R.id.rig1).performClick();
		assertTrue(SPUtils.getBoolean(s, "isChecked"));
		assertEquals(1, openedIntent(s, R.id.id_about_we).getIntExtra("id", 0));
		Intent terms = openedIntent(s, R.id.id_service);
		final ContentActivity c = launch(ContentActivity.class, terms);
		await(() -> text(c, R.id.id_contents).startsWith("使用本应用"));
		assertEquals("服务条款", text(c, R.id.shezhi));
		CoreApi.version = "9.9";
		try {
			s.findViewById(R.id.id_check_updates).performClick();
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			CoreApi.version = "1.0";
		}
		s.findViewById(R.id.set_up_exit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(confirm).getTitle().toString());
		assertTrue(exits(() -> confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		assertNull(SPUtils.getString(s, "my_userid", null));
		assertTrue(s.isFinishing());
		Welcome next = launch(Welcome.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		assertEquals(LoginActivity.class.getName(), started(next).getComponent().getClassName());
	}
}
