/*
 * Loads the user's balance records once on creation and splits them into two lists by month. A
 * MyReceiver registered for com.cyrelor.getUserId supplies the user id sent with the request, and
 * onDestroy unregisters it. The reply is parsed as Base, the record list is parsed again from its
 * Date field, and each record goes to either this month's adapter or the earlier one.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.BalanceAdapter;
import com.cyrelor.javabean.Banlance;
import com.cyrelor.javabean.Base;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Balance records: this month's in the first list, earlier ones in the second. GetWithdraw sent
 * without an amount answers the user's records.
 */
public class BalanceActivity extends Activity {
	private MyReceiver mr;
	private ListView thisMonth;
	private ListView earlier;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		CaocaoApplication.mList.add(this);
		mr = new MyReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, mFilter);
		thisMonth = (ListView) findViewById(R.id.balance_listView);
		earlier = (ListView) findViewById(R.id.balance_listView2);
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The id is sent as text, read from the receiver at the moment the request is made.
		params.put("UserId", String.valueOf(mr.getUserId()));
		HttpUtils.getInstance().post(Constant.GetWithdraw, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Base b = GsonUtils.getInstance().fromJson(new String(responseBody), Base.class);
				// On any result other than success, the server's Msg is shown and both lists stay
				// empty.
				if (!"success".equals(b.Result)) {
					ToastUtil.showToast(BalanceActivity.this, b.Msg);
					return;
				}
				List<Banlance> all = GsonUtils.getInstance().fromJson(b.Date, new TypeToken<List<Banlance>>(){}.getType());
				// Records are matched by text prefix. With a pattern of four-digit year, dash and
				// two-digit month, a DateTime counts as this month only if it begins with the
				// device's current year and month.
				String month = new SimpleDateFormat("yyyy-MM").format(new Date());
				List<Banlance> now = new ArrayList<Banlance>();
				List<Banlance> before = new ArrayList<Banlance>();
				for (Banlance item : all) {
					(item.DateTime.startsWith(month) ? now : before).add(item);
				}
				thisMonth.setAdapter(new BalanceAdapter(BalanceActivity.this, now));
				earlier.setAdapter(new BalanceAdapter(BalanceActivity.this, before));
			}
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(BalanceActivity.this, "数据错误");
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	public void OnBack(View view) {
		finish();
	}
}
