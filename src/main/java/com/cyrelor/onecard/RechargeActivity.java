/*
 * Lets the user pick one of their bound cards and submit a recharge amount for it. getCards
 * fetches the card list from GetCartoon, then asks GetCardTypeById for each card's type and stores
 * each reply at that card's position in types. getAlertDialog lists only the cards whose type has
 * arrived. A choice fills in the bank icon, name and last digits and records cardId, which
 * NextButton needs before it posts the amount.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.javabean.CardMessage;
import com.cyrelor.javabean.Carded;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Recharge: money moves from a bound card into the balance, sent to GetWithdraw as a negative
 * amount.
 */
public class RechargeActivity extends Activity {
	private MyReceiver mr;
	private ImageView bankIcon;
	private TextView bankName;
	private TextView lastCode;
	private EditText Amount;
	/**
	 * Replaced wholesale by the GetCartoon reply; its positions line up with those in types.
	 */
	private List<Carded> CardedList = new ArrayList<Carded>();
	// The type of each card, at the card's own position.
	private CardMessage[] types = new CardMessage[0];
	/**
	 * -1 means no card has been picked yet; only a choice in the dialog sets it.
	 */
	private int cardId = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		CaocaoApplication.mList.add(this);
		mr = new MyReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, mFilter);
		bankIcon = (ImageView) findViewById(R.id.recharge_image);
		bankName = (TextView) findViewById(R.id.recharge_name);
		lastCode = (TextView) findViewById(R.id.recharge_lastcode);
		Amount = (EditText) findViewById(R.id.recharge_money);
		findViewById(R.id.recharge_getcardtype).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getAlertDialog();
			}
		});
		getCards();
	}

	private void getCards() {
		RequestParams params = new RequestParams();
		params.put("uid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetCartoon, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				BaseJavaBean b = GsonUtils.getInstance().fromJson(new String(responseBody), BaseJavaBean.class);
				// A non-null Msg counts as failure even when result is success, so a success reply
				// is used only if it carries no Msg.
				if (!"success".equals(b.result) || b.Msg != null) {
					ToastUtil.showToast(RechargeActivity.this, b.Msg);
					return;
				}
				CardedList = GsonUtils.getInstance().fromJson(b.Data, new TypeToken<List<Carded>>(){}.getType());
				// Every slot starts as null and is filled only if that card's detail request
				// succeeds. A card whose reply failed or has not arrived yet is therefore left out
				// of the dialog.
				types = new CardMessage[CardedList.size()];
				for (int i = 0; i < CardedList.size(); i++) {
					// The loop variable is copied so that each inner handler writes to its own
					// card's slot, whatever order the replies come back in.
					final int index = i;
					RequestParams params = new RequestParams();
					params.put("id", Integer.valueOf(CardedList.get(i).Cardtype));
					HttpUtils.getInstance().post(Constant.GetCardTypeById, params, new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							BaseJavaBean b = GsonUtils.getInstance().fromJson(new String(responseBody), BaseJavaBean.class);
							if ("success".equals(b.result)) {
								types[index] = GsonUtils.getInstance().fromJson(b.Data, CardMessage.class);
							}
						}
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							ToastUtil.showToast(RechargeActivity.this, "获取银行卡详情链接错误");
						}
					});
				}
			}
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(RechargeActivity.this, "数据错误");
			}
		});
	}

	private void getAlertDialog() {
		// Maps each dialog row to a card position, because rows skip cards that have no type. For
		// example, if card 0 has no type, row 0 is card 1.
		final List<Integer> shown = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			if (types[i] != null) {
				String number = CardedList.get(i).CardNumber;
				shown.add(i);
				// Each row reads as the type's CardName followed by the last four characters of
				// the card number in brackets.
				names.add(types[i].CardName + "(" + number.substring(number.length() - 4) + ")");
			}
		}
		new AlertDialog.Builder(this).setTitle("请选择银行卡").setIcon(android.R.drawable.ic_dialog_info)
		.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int i = shown.get(which);
				String number = CardedList.get(i).CardNumber;
				ImageLoader.getInstance().displayImage(types[i].IconPath, bankIcon);
				bankName.setText(types[i].CardName);
				lastCode.setText("尾号" + number.substring(number.length() - 4));
				// Storing the card's ID here is what lets NextButton pass its first check.
				cardId = CardedList.get(i).ID;
			}
		}).show();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	public void OnBack(View view) {
		finish();
	}

	public void NextButton(View view) {
		String money = Amount.getText().toString().trim();
		// The card choice is checked first, then the amount; the request is sent only when both
		// pass.
		if (cardId == -1) {
			ToastUtil.showToast(this, "请填写银行卡类型");
		} else if (money.isEmpty()) {
			ToastUtil.showToast(this, "请填写充值金额");
		} else {
			RequestParams params = new RequestParams();
			// The amount is sent with a leading minus, so entering 50 posts -50. It goes together
			// with the user id as text and the chosen card's ID.
			params.put("Money", "-" + money);
			params.put("UserId", String.valueOf(mr.getUserId()));
			params.put("Cartoonid", cardId);
			HttpUtils.getInstance().post(Constant.GetWithdraw, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Base b = GsonUtils.getInstance().fromJson(new String(responseBody), Base.class);
					// The server's Msg is shown on every reply. The screen closes only on success;
					// otherwise the form stays for another try.
					ToastUtil.showToast(RechargeActivity.this, b.Msg);
					if ("success".equals(b.Result)) {
						finish();
					}
				}
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					ToastUtil.showToast(RechargeActivity.this, "数据错误");
				}
			});
		}
	}
}
