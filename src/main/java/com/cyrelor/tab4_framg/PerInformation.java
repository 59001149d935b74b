/*
 * Shows the user's profile. onCreate binds the avatar, name, sex and phone views and registers a
 * receiver for the user-id action. It then posts the user id to the person endpoint and fills the
 * views from the response's "Data" object. The receiver is unregistered in onDestroy.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;

import org.apache.http.Header;
import org.json.JSONObject;

public class PerInformation extends Activity {
	private ImageView ivHeasd;
	private TextView tvName, tvSex, tvTel;
	private MyReceiver mr;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information);
		CaocaoApplication.mList.add(this);
		mContext = this;
		//初始化View
		ivHeasd = (ImageView) findViewById(R.id.photo);
		tvName = (TextView) findViewById(R.id.iv_name);
		tvSex   = (TextView) findViewById(R.id.iv_sex);
		tvTel  = (TextView) findViewById(R.id.iv_tel);
		//获取广播
		getBroadcast();
		// getBroadcast must run first, because it creates mr, which getData reads the user id
		// from.
		getData();
	}

	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	/**
	 * 获取界面信息
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		// The id comes from the receiver at the moment of the request. A broadcast that arrives
		// later does not refresh the screen.
		params.put("UserId", mr.getUserId());

		HttpUtils.getInstance().post(Constant.PERSON, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("============" + response.toString());
						String result = JsonUtils.getString(response, "result");
						// Only a "result" of "success" fills the views. Otherwise they keep their
						// layout text.
						if (result.equals("success")) {
							tvName.setText(JsonUtils.getSecondJsonString(
									response, "Data", "RegName"));
							tvSex.setText(JsonUtils.getSecondJsonString(
									response, "Data", "Sex"));
							// The phone field is filled from the UserName value of "Data".
							tvTel.setText(JsonUtils.getSecondJsonString(
									response, "Data", "UserName"));
							// Avatar holds the image address, which ImageLoader loads into the
							// photo view asynchronously.
							ImageLoader.getInstance().displayImage(
									JsonUtils.getSecondJsonString(response,
											"Data", "Avatar"), ivHeasd);
						}
					}
				});
	}

	// 退出Activity
	public void OnBack(View view) {
		finish();
	}

}
