/*
 * Exercises the one-card wallet end to end against Backend. bind adds two cards through the
 * binding, fill-in and SMS code screens, and then a recharge and a withdrawal are made on
 * different cards before the balance and record screens are read. card inserts a card row
 * directly, for a test that needs card types the binding flow is not used to create. cards and
 * pick drive the card dialogs, whose lists fill after a load, by retrying the tap.
 */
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
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrelor.AppTestBase;
import com.cyrelor.R;
import com.cyrelor.tab4_framg.Account_BalanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.CoreApi;

/** The one-card wallet (binding, recharge, withdrawal, records), each card paired with its own type. */
public class OneCardTest extends AppTestBase {

	static Backend.Row card(int uid, String type, String number) {
		// Rows start with balance 0 and state 1; Cardtype is stored as a string code, such as "5"
		// or "99" below.
		return Backend.insert("bankcards", Backend.obj("UserID", uid, "Name", "张三", "Phone", "13600000001",
				"State", 1, "Location", "合肥", "Cardtype", type, "Balance", 0, "CardNumber", number));
	}

	/** Taps the card row until the card dialog lists the given number of cards, and gives it. */
	static AlertDialog cards(Activity a, int row, int count) {
		await(() -> {
			// The tap is repeated inside the await because a dialog opened before the cards have
			// loaded lists fewer items.
			a.findViewById(row).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return shadowOf(d).getItems().length == count;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Binds a card from the wallet's menu as a user does: holder, number, the type at the given row, phone and code. */
	static void bind(OneCardActivity menu, String number, int type) {
		menu.findViewById(R.id.onecard_ll1).performClick();
		BoundBankCardActivity bound = launch(BoundBankCardActivity.class, started(menu));
		((EditText) bound.findViewById(R.id.secondcar_name)).setText("张三");
		((EditText) bound.findViewById(R.id.sencondcard_code)).setText(number);
		bound.findViewById(R.id.sencondcard_button).performClick();
		FillCardActivity fill = launch(FillCardActivity.class, started(bound));
		fill.findViewById(R.id.Fillcard_type).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// type is a dialog row index, so 0 and 1 pick the first two card types in the order the
		// dialog lists them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		((EditText) fill.findViewById(R.id.Fillcard_phone)).setText("13600000001");
		fill.findViewById(R.id.fillcard_button).performClick();
		// The fill-in submit opens a confirmation dialog, and its submit view must be tapped
		// before the code screen is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

		FillCodeActivity code = launch(FillCodeActivity.class, started(fill));
		// texts joins the shown texts with '|', so the phone appears split into groups of 3, 4 and
		// 4 digits.
		assertTrue(texts(code).contains("136|0000|0001|"));
		// The code held before the tap lets the await see that the send button produced a new one;
		// String.valueOf keeps a null code comparable.
		String before = CoreApi.code("13600000001");
		code.findViewById(R.id.fillcode_button1).performClick();
		await(() -> !String.valueOf(before).equals(String.valueOf(CoreApi.code("13600000001"))));
		((EditText) code.findViewById(R.id.fillcode_code)).setText("0");
		code.findViewById(R.id.fillcode_button).performClick();
		await(() -> "验证码错误".equals(lastToast()));
		((EditText) code.findViewById(R.id.fillcode_code)).setText(CoreApi.code("13600000001"));
		code.findViewById(R.id.fillcode_button).performClick();
		Intent[] back = new Intent[1];
		// A one-slot array lets the lambda hand back the intent it found.
		await(() -> (back[0] = started(code)) != null);
		assertEquals(OneCardActivity.class.getName(), back[0].getComponent().getClassName());
	}

	/** Picks the card of the given bank in a card dialog, and gives the picture shown for it. */
	static ImageView pick(Activity a, int row, String bank, int image) {
		AlertDialog d = cards(a, row, 2);
		CharSequence[] items = shadowOf(d).getItems();
		// Dialog rows begin with the bank name, so the row is chosen by prefix: with two cards, if
		// row 0 is not that bank, row 1 is.
		shadowOf(d).clickOnItem(items[0].toString().startsWith(bank) ? 0 : 1);
		ImageView icon = (ImageView) a.findViewById(image);
		await(() -> icon.getDrawable() != null);
		return icon;
	}

	@Test
	public void twoBoundCardsTakeARechargeAndAWithdrawalAndBothAreListed() {
		int uid = signIn("13600000001");
		OneCardActivity menu = launch(OneCardActivity.class);
		bind(menu, "6222000011111111", 0);
		bind(menu, "6217000012345678", 1);
		assertEquals(2, Backend.where("bankcards", "UserID", uid).size());

		menu.findViewById(R.id.onecard_ll2).performClick();
		RechargeActivity recharge = launch(RechargeActivity.class, started(menu));
		pick(recharge, R.id.recharge_getcardtype, "中国工商银行", R.id.recharge_image);
		assertEquals("中国工商银行", text(recharge, R.id.recharge_name));
		assertEquals("尾号1111", text(recharge, R.id.recharge_lastcode));
		((EditText) recharge.findViewById(R.id.recharge_money)).setText("200");
		recharge.findViewById(R.id.recharge_button).performClick();
		await(recharge::isFinishing);
		assertEquals("充值成功", lastToast());

		menu.findViewById(R.id.onecard_ll3).performClick();
		CashActivity cash = launch(CashActivity.class, started(menu));
		// The cash screen shows the balance with two decimals, so the 200 recharged reads 200.00;
		// after 50 is withdrawn, the account screen must read 150.00.
		await(() -> text(cash, R.id.cash_num).equals("200.00"));
		pick(cash, R.id.cash_ll, "中国建设银行", R.id.cash_image);
		assertEquals("中国建设银行", text(cash, R.id.cash_name));
		assertEquals("尾号5678", text(cash, R.id.cash_lastcode));
		((EditText) cash.findViewById(R.id.cash_money)).setText("50");
		cash.findViewById(R.id.cash_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(cash::isFinishing);

		Account_BalanceActivity balance = launch(Account_BalanceActivity.class);
		await(() -> text(balance, R.id.id_balance).equals("150.00"));
		menu.findViewById(R.id.onecard_ll4).performClick();
		BalanceActivity records = launch(BalanceActivity.class, started(menu));
		ListView list = (ListView) records.findViewById(R.id.balance_listView);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Records come newest first: the withdrawal at row 0 with -50.0, then the recharge at row
		// 1 with +200.0.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).matches("提现\\|.*\\|-50.0\\|"));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).endsWith("|+200.0|"));
	}

	@Test
	public void aWithdrawalGoesToTheCardWhoseTypeIsShown() {
		int uid = signIn("13600000002");
		Backend.find("users", "Id", uid).put("Balance", 100.0);
		card(uid, "99", "6222000011111111");
		Backend.Row known = card(uid, "5", "6225000022222222");
		CashActivity cash = launch(CashActivity.class);
		// The type "99" card is not listed, so the dialog has one row, and the withdrawal's
		// Cartoonid must be the id of the card that was shown.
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
