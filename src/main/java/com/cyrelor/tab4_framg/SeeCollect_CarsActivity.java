/*
 * Shows the details of one vehicle route, identified by the "CarLineId" intent extra. It reuses
 * the vehicle-source details layout with the collect button, radio group and ll_gone section
 * hidden. onCreate binds the views, makes the back image finish the activity, then posts the id to
 * the cars-message endpoint. When the reply's "result" is "success", fields of its "Data" object
 * fill the text views.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class SeeCollect_CarsActivity extends Activity {
	private TextView startAddr;
	private TextView endAddr;
	private TextView stratTime;
	private TextView releaseTime;
	private TextView CarType;
	private TextView CarLoad;
	private TextView CarLength;
	private TextView Explain;
	private TextView LinkPerson;
	private TextView LinkCode;
	private TextView CarCode;
	private TextView DrivingCode;
	private TextView LinkMan;
	private TextView LinkNum;
	private TextView CarStatus;
	private LinearLayout ll_gone;
	private TextView collect;
	private TextView wayAddr;
	private ImageView imgBk;
	private RadioGroup rg;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_source_details);
		CaocaoApplication.mList.add(this);

		mContext = this;
		// getStringExtra returns null when the extra is absent, and the value is passed to the
		// request unchanged.
		String CarLineId = getIntent().getStringExtra("CarLineId");
		//初始化View
		startAddr = (TextView) findViewById(R.id.details_start);
		endAddr = (TextView) findViewById(R.id.details_end);
		stratTime = (TextView) findViewById(R.id.details_departuretime);
		Explain = (TextView) findViewById(R.id.details_otherinstructions);
		LinkPerson = (TextView) findViewById(R.id.details_contactperson);
		LinkCode = (TextView) findViewById(R.id.details_contactphone);
		collect = (TextView) findViewById(R.id.showCang);
		imgBk = (ImageView) findViewById(R.id.back);
		ll_gone = (LinearLayout)findViewById(R.id.ll_gone);
		// The layout's extra section, collect label and radio group do not apply to this screen,
		// so all three are hidden before any data loads.
		ll_gone.setVisibility(View.GONE);
		LinkMan = (TextView) findViewById(R.id.details_LinkMan);
		LinkNum = (TextView) findViewById(R.id.details_LinkTel);
		collect.setVisibility(View.GONE);
		rg = (RadioGroup) findViewById(R.id.details_rg);
		rg.setVisibility(View.GONE);
		imgBk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Called last, so every view the response handler writes to is already bound.
		getData(CarLineId);
	}

private void getData(String CarLineId) {
	RequestParams params = new RequestParams();
	// The request sends only the route id. Everything shown comes from the reply.
	params.put("CarLineId", CarLineId);
	HttpUtils.getInstance().post(Constant.CarsMessage, params,
			new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("==============" + response);
					// 获取第一层的值
					String result = JsonUtils.getString(response, "result");
					// Only a "success" result fills the screen. Any other result leaves the
					// layout's default text in place.
					if (result.equals("success")) {
						//解析数据并填充到界面
						startAddr.setText(JsonUtils.getSecondJsonString(response,
								"Data", "FromArea"));
						endAddr.setText(JsonUtils.getSecondJsonString(response,
								"Data", "ToArea"));
						stratTime.setText(JsonUtils.getSecondJsonString(response,
								"Data", "StartTime"));
						Explain.setText(JsonUtils.getSecondJsonString(response,
								"Data", "Explain"));
						// LinkMan and LinkTel each fill two views: the contact person and phone
						// pair, and the LinkMan and LinkNum pair.
						LinkPerson.setText(JsonUtils.getSecondJsonString(response,
								"Data", "LinkMan"));
						LinkCode.setText(JsonUtils.getSecondJsonString(response,
								"Data", "LinkTel"));
						LinkMan .setText(JsonUtils.getSecondJsonString(response,
								"Data", "LinkMan"));
						LinkNum.setText(JsonUtils.getSecondJsonString(response,
								"Data", "LinkTel"));
					}
				}

				// Only defers to the superclass, so a failed request leaves the screen unchanged
				// and shows no message.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
}
}
