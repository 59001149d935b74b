/*
 * Shows one of two text pages, chosen by an int "id" extra. initView reads the extra and sets the
 * title from it, then getUs posts the same id and fills the content view from the reply. The order
 * in onCreate matters, because getUs sends the id field that initView sets.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description：关于我们和服务条款
 */
public class ContentActivity extends Activity {
	private int id;
	private TextView shezhi;
	private TextView tvContent;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);
		CaocaoApplication.mList.add(this);
		initView();
		getUs();
	}

	private void initView() {
		mContext = this;
		tvContent = (TextView) findViewById(R.id.id_contents);
		// Bundle.getInt returns 0 when the "id" key is absent, and 0 takes the terms branch below.
		id = getIntent().getExtras().getInt("id");
		shezhi = (TextView) findViewById(R.id.shezhi);
		// Only id 1 gets the "About us" title; any other value, such as 2 or 0, gets the "Terms of
		// service" title.
		if (id == 1) {
			shezhi.setText("关于我们");
		} else {
			shezhi.setText("服务条款");
		}
	}

	public void getUs() {
		RequestParams params = new RequestParams();
		// Sends the same id that chose the title, so the title and the fetched text stay in step.
		params.put("id", id);
		HttpUtils.getInstance().post(Constant.ABOUT, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// On failure the user gets a "check network" toast, and the content view
						// keeps its layout text.
						ToastUtil.showToast(mContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (JsonUtils.getString(response, "result").equals(
								"success")) {
							// Shows the text JsonUtils.getSecondJsonString returns for the "Data"
							// and "Content" keys.
							tvContent.setText(JsonUtils
									.getSecondJsonString(response, "Data",
											"Content"));
						} else {
							// A non-success result shows the server's "Msg" text instead of
							// content.
							ToastUtil.showToast(mContext,
									JsonUtils.getString(response, "Msg"));
						}
					}
				});
	}

	/**
	 * Public with a single View parameter, the form Android requires for a handler named in a
	 * layout's android:onClick attribute.
	 */
	public void Back(View v) {
		finish();
	}
}
