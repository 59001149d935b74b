package com.cyrelor.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The one-card wallet (issue 9, job 4) and the mend that pairs each card with its own type. */
public class OneCardTest extends AppTestBase {

	static Backend.Row card(int uid, String type, String number) {
		return Backend.insert("bankcards", Backend.obj("UserID", uid, "Name", "张三", "Phone", "13600000001",
				"State", 1, "Location", "合肥", "Cardtype", type, "Balance", 0, "CardNumber", number));
	}

	/** Taps the card row until the card dialog lists the given number of cards, and gives it. */
	static AlertDialog cards(Activity a, int row, int count) {
		await(() -> {
			a.findViewById(row).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return shadowOf(d).getItems().length == count;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bindingACardHandsNameNumberTypeAndPhoneOn() {
		BoundBankCardActivity bound = launch(BoundBankCardActivity.class);
		((EditText) bound.findViewById(R.id.sencondcard_code)).setText("6217000012345678");
		bound.findViewById(R.id.sencondcard_button).performClick();
		assertEquals("请填写持卡人姓名", lastToast());
		((EditText) bound.findViewById(R.id.secondcar_name)).setText("张三");
		bound.findViewById(R.id.sencondcard_button).performClick();
		Intent next = started(bound);
		assertEquals(FillCardActivity.class.getName(), next.getComponent().getClassName());

		FillCardActivity fill = launch(FillCardActivity.class, next);
		fill.findViewById(R.id.Fillcard_type).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中国建设银行", text(fill, R.id.Fillcard_type));
		((EditText) fill.findViewById(R.id.Fillcard_phone)).setText("13600000001");
		fill.findViewById(R.id.fillcard_button).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		assertEquals("手机号 13600000001", ((TextView) phone.findViewById(R.id.small_phone)).getText().toString());
		phone.findViewById(R.id.submit).performClick();
		Intent code = started(fill);
		assertEquals(FillCodeActivity.class.getName(), code.getComponent().getClassName());
		assertEquals("张三", code.getStringExtra("Name"));
		assertEquals("6217000012345678", code.getStringExtra("CardNumber"));
		assertEquals("中国建设银行", code.getStringExtra("Cardtype"));
		launch(FillCodeActivity.class, code);
	}

	@Test
	public void theBalanceMovesWithARechargeAndAWithdrawalAndBothAreListed() {
		int uid = signIn("13600000001");
		card(uid, "2", "6217000012345678");
		OneCardActivity menu = launch(OneCardActivity.class);
		menu.findViewById(R.id.onecard_ll2).performClick();
		assertEquals(RechargeActivity.class.getName(), started(menu).getComponent().getClassName());

		RechargeActivity recharge = launch(RechargeActivity.class);
		shadowOf(cards(recharge, R.id.recharge_getcardtype, 1)).clickOnItem(0);
		assertEquals("尾号5678", text(recharge, R.id.recharge_lastcode));
		((EditText) recharge.findViewById(R.id.recharge_money)).setText("200");
		recharge.findViewById(R.id.recharge_button).performClick();
		await(recharge::isFinishing);
		assertEquals("充值成功", lastToast());

		CashActivity cash = launch(CashActivity.class);
		await(() -> text(cash, R.id.cash_num).equals("200.00"));
		shadowOf(cards(cash, R.id.cash_ll, 1)).clickOnItem(0);
		assertEquals("中国建设银行", text(cash, R.id.cash_name));
		((EditText) cash.findViewById(R.id.cash_money)).setText("50");
		cash.findViewById(R.id.cash_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(cash::isFinishing);

		BalanceActivity records = launch(BalanceActivity.class);
		ListView list = (ListView) records.findViewById(R.id.balance_listView);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).matches("提现\\|.*\\|-50.0\\|"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).endsWith("|+200.0|"));
		assertEquals("150.0", Backend.find("users", "Id", uid).str("Balance"));
	}

	@Test
	public void aWithdrawalGoesToTheCardWhoseTypeIsShown() {
		int uid = signIn("13600000002");
		Backend.find("users", "Id", uid).put("Balance", 100.0);
		card(uid, "99", "6222000011111111");
		Backend.Row known = card(uid, "5", "6225000022222222");
		CashActivity cash = launch(CashActivity.class);
		AlertDialog pick = cards(cash, R.id.cash_ll, 1);
		assertEquals("招商银行(2222)", shadowOf(pick).getItems()[0].toString());
		shadowOf(pick).clickOnItem(0);
		assertEquals("尾号2222", text(cash, R.id.cash_lastcode));
		((EditText) cash.findViewById(R.id.cash_money)).setText("30");
		cash.findViewById(R.id.cash_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(cash::isFinishing);
		assertEquals(known.num("Id"), Backend.table("balance_records").get(0).num("Cartoonid"));
	}
}
