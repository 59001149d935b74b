/*
 * Runs account registration: the user requests an SMS code for a phone number, then submits
 * number, code and password to create the account. A successful send starts a 300-second countdown
 * on the handler that blocks repeat sends and keeps the server's returned code in shared
 * preferences until it expires. A successful registration sends the number and password back to
 * the calling activity with result code 1 and finishes.
 */
package com.cyrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisteredActivity extends Activity implements View.OnClickListener{
	private Button submitButton,getCode;
	private EditText numbers,code,PassWord;
	private Context sContext;
	private boolean is_send;//是否可以重新发送验证码
	/**
	 * Ticks left in the cooldown; one tick per second, so 300 ticks match the five-minute message.
	 */
	private int count=300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		CaocaoApplication.mList.add(this);
		initView();
	}
	protected void onResume(){
		super.onResume();
		// Sending is allowed again after any resume, even if a countdown was interrupted by
		// onPause.
		is_send=true;
	}
	private void initView() {
		sContext=RegisteredActivity.this;
		numbers=(EditText) findViewById(R.id.registered_numbers);
		code=(EditText) findViewById(R.id.registered_verificationcode);
		PassWord=(EditText) findViewById(R.id.registered_password);
		getCode=(Button) findViewById(R.id.registered_bt);
		submitButton=(Button) findViewById(R.id.registered_button);
		getCode.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registered_bt:
			getCodes();
			break;
		case R.id.registered_button:
			registered();
			break;
		}
	}
	
	
	/**
	 * Message 0 counts down by one and schedules itself again after 1000 ms; at zero it restores
	 * count to 300, clears "code_zhuce" and re-enables sending.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==0) {
				if (count>0) {
					count--;
					handler.sendEmptyMessageDelayed(0, 1000);
				}else{
					count=300;
					SPUtils.putString(sContext, "code_zhuce","");
					is_send=true;
				}
			}
		};
	};
	
	/**
	 * 获取验证码
	 */
	private void getCodes() {
		if(!is_send){
			ToastUtil.showToast(sContext, "请5分钟后发送");
		}else{
			RequestParams params=new RequestParams();
			// Only this request trims the number; registered sends the raw text.
			params.put("username", numbers.getText().toString().trim());
			
			HttpUtils.getInstance().post(Constant.SendSms, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Success requires the "result" field to equal "true"; otherwise sending stays
					// enabled and a failure toast shows.
					if (JsonUtils.getString(response, "result").equals("true")) {
						ToastUtil.showToast(sContext, "发送成功");
						is_send=false;
						// Stores the returned code under its own key, so registration and password
						// reset codes do not overwrite each other.
						SPUtils.putString(sContext, "code_zhuce",JsonUtils.getString(response, "data"));
						/**
					     * 倒计时
					     */
					    handler.sendEmptyMessageDelayed(0, 1000);
					}else{
						ToastUtil.showToast(sContext, "发送失败");
					}
				};
			});
		}
	}
	
	
	/**
	 * 注册
	 */
	private void registered() {
		// The first empty field wins: number, then code, then password.
		if (numbers.getText().toString().isEmpty()) {
			ToastUtil.showToast(sContext, "请输入手机号码");
		} else if(code.getText().toString().isEmpty()){
			ToastUtil.showToast(sContext, "您还没有获取验证码");
		}else if(PassWord.getText().toString().isEmpty()){
			ToastUtil.showToast(sContext, "请输入设定密码");
		}else{
			RequestParams params=new RequestParams();
			params.put("UserName", numbers.getText().toString());
			params.put("Code", code.getText().toString());
			params.put("UserPwd", PassWord.getText().toString());
			// RoleId is always sent as "0" from this screen.
			params.put("RoleId", "0");
			HttpUtils.getInstance().post(Constant.UserReg, params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("验证码注册", response.toString());
					if (JsonUtils.getString(response, "result").equals("true")) {
						// The server's "msg" text is shown in both branches; only success closes
						// the screen.
						ToastUtil.showToast(sContext, JsonUtils.getString(response, "msg"));
						returnData();
					}else{
						ToastUtil.showToast(sContext, JsonUtils.getString(response, "msg"));
					}
				};
				
			});
		}
		
	}
	/**
	 * 传回最近的那个Activity里面
	 */
	private void returnData(){
		Intent intent=new Intent();
		intent.putExtra("UserName", numbers.getText().toString());
		intent.putExtra("UserPwd", PassWord.getText().toString());
		// Result code 1 identifies a completed registration to the caller, which receives the
		// entered number and password.
		setResult(1, intent);
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops pending ticks so the handler posts nothing while the activity is in the
		// background.
		handler.removeMessages(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}
}
