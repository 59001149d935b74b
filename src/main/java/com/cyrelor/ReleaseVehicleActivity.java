/*
 * Collects a vehicle route listing: start and end areas picked on SetOutActivity, long-term or
 * not, a contact name and a note, then posts it to the AddCarline endpoint. The user id comes from
 * a MyReceiver registered for the "com.cyrelor.getUserId" broadcast, while phone and coordinates
 * are read from shared preferences. The start and end labels stay empty until a picker returns,
 * and sendData refuses to post while either label or the contact is empty. A successful post
 * closes the screen.
 */
package com.cyrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReleaseVehicleActivity extends Activity {
	private Context mContext;
	private ImageView mBack;
	private RadioGroup mRadioGroup;
	private TextView mStart, mEnd,mFaBu;
	private EditText mContact,mBeizhu;
	private MyReceiver mr;
	/**
	 * Request codes let onActivityResult tell which label the picked area belongs to.
	 */
	private static final int REQUEST_START = 1;
	private static final int REQUEST_END = 2;
	/**
	 * Starts at 1, matching release_tb3; picking release_tb4 sets 0.
	 */
	int mIsLongTerm = 1;// 提交为 clmodel.IsLongTerm

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_vehicle);
		initView();
	}

	private void initView() {
		mContext = this;
		mContact = (EditText) findViewById(R.id.Release_contacts);
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		mFaBu=(TextView) findViewById(R.id.FaBu);
		mFaBu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendData();
				
			}
		});
		mStart = (TextView) findViewById(R.id.Release_start);
		mStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SetOutActivity.class);
				startActivityForResult(intent, REQUEST_START);
			}
		});
		mEnd = (TextView) findViewById(R.id.Release_end);
		mEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SetOutActivity.class);
				startActivityForResult(intent, REQUEST_END);
			}
		});
		mRadioGroup = (RadioGroup) findViewById(R.id.release_radioGroup);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.release_tb3:
					mIsLongTerm=1;
					break;
				case R.id.release_tb4:
					mIsLongTerm=0;
					break;
				}
			}
		});
		mBeizhu=(EditText) findViewById(R.id.beizhu);
		
		// Registered here and unregistered in onDestroy; the pair must stay balanced, or
		// unregisterReceiver throws for a receiver that was never registered.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick only toasts and leaves both labels unchanged, so a previous choice
		// survives.
		if (resultCode == RESULT_CANCELED) {
			ToastUtil.showToast(mContext, "取消");
		} else if(requestCode==REQUEST_START){
			// Joins the three extras with hyphens, for example "provice" A, "city" B and "area" C
			// give "A-B-C".
			mStart.setText(data.getStringExtra("provice") + "-" + data.getStringExtra("city") + "-" + data.getStringExtra("area"));
		} else if(requestCode==REQUEST_END){
			mEnd.setText(data.getStringExtra("provice") + "-" + data.getStringExtra("city") + "-" + data.getStringExtra("area"));
		}

	}
	
	private void sendData() {
		// Checks run in order and stop at the first empty field; the note may be empty.
		if(mStart.getText().toString().isEmpty()){
			ToastUtil.showToast(mContext, "输入出发地");
		}else if(mEnd.getText().toString().isEmpty()){
			ToastUtil.showToast(mContext, "输入目的地");
		}else if(mContact.getText().toString().isEmpty()){
			ToastUtil.showToast(mContext, "输入联系人");
		}else{
			RequestParams params = new RequestParams();
			params.put("clmodel.FromArea", mStart.getText().toString());
			params.put("clmodel.ToArea", mEnd.getText().toString());
			params.put("clmodel.IsLongTerm", mIsLongTerm);
			params.put("clmodel.Explain", mBeizhu.getText().toString());
			// Sends whatever id the receiver last took from the broadcast.
			params.put("clmodel.UserId", mr.getUserId());
			// Contact name and phone go under the "cmodel." prefix, while every other field uses
			// "clmodel.".
			params.put("cmodel.LinkMan", mContact.getText().toString());
			params.put("cmodel.LinkTel", SPUtils.getString(mContext, "tel"));
			// Longitude and latitude are passed as the strings stored under "jingdu" and "weidu".
			params.put("clmodel.Longitude", SPUtils.getString(mContext, "jingdu"));
			params.put("clmodel.Latitude", SPUtils.getString(mContext, "weidu"));
			
			HttpUtils.getInstance().post(Constant.AddCarline, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Success needs "result" to equal "true"; either way the server's "Msg" text
					// is shown, and only success finishes.
					if (JsonUtils.getString(response, "result").equals("true")) {
						ToastUtil.showToast(mContext, JsonUtils.getString(response, "Msg"));
						finish();
					} else {
						ToastUtil.showToast(mContext, JsonUtils.getString(response, "Msg"));
					}
				};
			});
		}
	}
}
