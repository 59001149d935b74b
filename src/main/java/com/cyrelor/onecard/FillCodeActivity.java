/*
 * Reads Phone from the intent and shows it in three parts. The first button asks the server to
 * send an SMS code and keeps the returned data under "msg_code". The confirm button goes on only
 * when some "msg_code" value exists, then bind posts the card details, the saved type ID, the
 * phone, the typed code and the user id. On success it returns to OneCardActivity. So sendMsg must
 * have stored a value before bind can run.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Last step of binding a bank card: the code sent to the card's phone confirms the card, which is
 * then stored for the user and the screen goes back to the wallet.
 */
public class FillCodeActivity extends Activity {
	/**
	 * Used only to read the user id sent by bind; this activity never registers it.
	 */
	private MyReceiver mr = new MyReceiver();
	private EditText Code;
	private String Phone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_code);
		CaocaoApplication.mList.add(this);
		// Phone must have at least 7 characters for the split below.
		Phone = getIntent().getStringExtra("Phone");
		// The phone in three groups, e.g. 136 0000 0001.
		((TextView) findViewById(R.id.fillcode_num1)).setText(Phone.substring(0, 3));
		((TextView) findViewById(R.id.fillcode_num2)).setText(Phone.substring(3, 7));
		((TextView) findViewById(R.id.fillcode_num3)).setText(Phone.substring(7));
		Code = (EditText) findViewById(R.id.fillcode_code);
		findViewById(R.id.fillcode_button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMsg();
			}
		});
		findViewById(R.id.fillcode_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This only checks that a code was stored; the typed code is never compared here
				// but is sent to the server in bind.
				String code = SPUtils.getString(FillCodeActivity.this, "msg_code");
				if (code == null) {
					ToastUtil.showToast(FillCodeActivity.this, "验证码错误");
				} else {
					bind();
				}
			}
		});
	}

	private void sendMsg() {
		RequestParams params = new RequestParams();
		params.put("username", Phone);
		HttpUtils.getInstance().post(Constant.SendSms, params, new JsonHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.showToast(FillCodeActivity.this, "检查网络");
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// This endpoint signals success with the string "true", not "success" as the other
				// calls do.
				if (JsonUtils.getString(response, "result").equals("true")) {
					SPUtils.putString(FillCodeActivity.this, "msg_code", JsonUtils.getString(response, "data"));
				} else {
					ToastUtil.showToast(FillCodeActivity.this, "验证错误");
				}
			}
		});
	}

	private void bind() {
		RequestParams params = new RequestParams();
		params.put("Name", getIntent().getStringExtra("Name"));
		params.put("CardNumber", getIntent().getStringExtra("CardNumber"));
		// The type's id that FillCardActivity kept; the Cardtype extra is the bank's name.
		params.put("Cardtype", SPUtils.getString(this, "ID"));
		params.put("Phone", Phone);
		params.put("Code", Code.getText().toString().trim());
		params.put("UserId", String.valueOf(mr.getUserId()));
		HttpUtils.getInstance().post(Constant.AddCartoon, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				BaseJavaBean b = GsonUtils.getInstance().fromJson(new String(responseBody), BaseJavaBean.class);
				// The server message is shown whatever the result.
				ToastUtil.showToast(FillCodeActivity.this, b.Msg);
				// FLAG_ACTIVITY_CLEAR_TOP closes the screens stacked above an existing
				// OneCardActivity, ending the binding flow.
				if ("success".equals(b.result)) {
					startActivity(new Intent(FillCodeActivity.this, OneCardActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(FillCodeActivity.this, "数据错误");
			}
		});
	}
}
