/*
 * Runs the forgot-password screen: the user requests an SMS code for a phone number, then submits
 * number, code and new password to reset the account. After a successful send, a 300-tick
 * countdown on the handler blocks further sends and keeps the returned code in shared preferences
 * until it expires. A successful reset returns the number and new password to the caller with
 * result code 2 and closes the screen.
 */
package com.cyrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrelor.javabean.Base;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *忘记密码类
 */

public class PwdActivity extends Activity implements View.OnClickListener{
	private Context Scontext;
	private EditText numbers,code,PassWord;
	private Button getCode,submitButton;
	/**
	 * True while a new code may be requested; cleared after a successful send and set again when
	 * the countdown ends or the activity resumes.
	 */
	private boolean is_send;
	/**
	 * Countdown ticks left; each tick is one second, so 300 gives the five minutes named in the
	 * wait message.
	 */
	private int count=300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd);
		CaocaoApplication.mList.add(this);
		initView();
	}
	protected void onResume(){
		super.onResume();
		// Re-enables sending on every resume, whether or not a countdown was running when the
		// activity paused.
		is_send=true;
	}
	private void initView() {
		Scontext=PwdActivity.this;
		numbers=(EditText) findViewById(R.id.pwd_numbers);
		code=(EditText) findViewById(R.id.pwd_verificationcode);
		PassWord=(EditText) findViewById(R.id.pwd_newpassword);
		getCode=(Button) findViewById(R.id.pwd_bt);
		submitButton=(Button) findViewById(R.id.pwd_button);
		getCode.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_bt:
			getCodes();
			break;
		case R.id.pwd_button:
			tiJiao();
			break;
		}
	}
	
	
	/**
	 * Each message 0 takes one from count and reposts itself one second later; after 300 ticks it
	 * resets count, clears the stored code and allows sending again.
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
					// Clearing the key ends the stored code's lifetime along with the cooldown.
					SPUtils.putString(Scontext, "code_xinmima","");
					is_send=true;
				}
			}
		};
	};
	
	private void getCodes() {
		if(!is_send){
			ToastUtil.showToast(Scontext, "请5分钟后发送");
		}else{
			RequestParams params=new RequestParams();
			// The number is trimmed here but sent untrimmed in tiJiao, so surrounding spaces reach
			// the two requests differently.
			params.put("username", numbers.getText().toString().trim());
			
			HttpUtils.getInstance().post(Constant.SendSms, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// Only the exact string "true" counts as success; any other value shows the
					// failure toast and leaves sending enabled.
					if (JsonUtils.getString(response, "result").equals("true")) {
						ToastUtil.showToast(Scontext, "发送成功");
						is_send=false;
						// The server's "data" value is kept under "code_xinmima" for the length of
						// the countdown.
						SPUtils.putString(Scontext, "code_xinmima",JsonUtils.getString(response, "data"));
						/**
					     * 倒计时
					     */
					    handler.sendEmptyMessageDelayed(0, 1000);
					}else{
						ToastUtil.showToast(Scontext, "发送失败");
					}
				};
			});
		}
		
	}
	
	private void tiJiao(){
		// Checks run in order and stop at the first empty field, so only one toast shows per tap.
		if (numbers.getText().toString().isEmpty()) {
			ToastUtil.showToast(Scontext, "请输入手机号码");
		}else if(code.getText().toString().isEmpty()){
			ToastUtil.showToast(Scontext, "请获取验证码");
		}else{
			if(PassWord.getText().toString().isEmpty()){
				
			    ToastUtil.showToast(Scontext, "请输入新密码");	
			}
			else {
				RequestParams params=new RequestParams();
				params.put("RegTel", numbers.getText().toString());
				params.put("Code", code.getText().toString());
				params.put("NewPwd", PassWord.getText().toString());
				HttpUtils.getInstance().post(Constant.Forgetpwd, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json=new String(responseBody);
						Base base=GsonUtils.getInstance().fromJson(json, Base.class);
						// A Date value other than "True" or "False" shows nothing and keeps the
						// screen open.
						if(base.Date.equals("True")){
							ToastUtil.showToast(PwdActivity.this, base.Msg);
							returnData();
						}else if(base.Date.equals("False")){
							ToastUtil.showToast(PwdActivity.this, base.Msg);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						
					}
				});
			}
		}
		
	}
	
	private void returnData(){
		Intent intent=new Intent();
		intent.putExtra("UserName", numbers.getText().toString());
		intent.putExtra("UserPwd", PassWord.getText().toString());
		// Result code 2 lets the caller tell a password reset apart from other results it
		// receives.
		setResult(2, intent);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Removing pending ticks freezes the countdown while paused; count keeps its value and no
		// further ticks arrive.
		handler.removeMessages(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

}
