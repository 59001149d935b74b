/*
 * Logs in with a phone number and an SMS code. sendMsg posts the number, stores the returned code
 * under "msg_code" and starts a 300-second resend countdown driven by handler message 0.
 * LoginButton checks the inputs and that a code is stored, then login posts number and code. On
 * success it opens MainActivity with the user id, broadcasts that id and saves "tel" and
 * "my_userid". onDestroy stops the countdown and clears the stored code.
 */
package com.cyrelor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.MainActivity;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends Activity{

    private EditText numbers;
    private EditText password;
    private Button sendMessage;
    private ProgressDialog progressDialog = null;
    private Context mContext;
    /**
     * false while the resend countdown runs; mTimeCount holds the seconds left, 300 matching the
     * five-minute toast.
     */
    private Boolean isSendMessage = true;
    private int mTimeCount = 300;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CaocaoApplication.mList.add(this);
        initView();
    }

    private void initView() {
        mContext = this;
        numbers = (EditText) findViewById(R.id.login_numbers);
        password = (EditText) findViewById(R.id.login_password);
        sendMessage = (Button) findViewById(R.id.sendMessage);
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSendMessage){
                    ToastUtil.showToast(mContext,"5分钟后重发");
                }else {
                    sendMsg();
                }

            }
        });
    }

    private void sendMsg() {
        if (numbers.getText().toString().isEmpty()){
            ToastUtil.showToast(mContext,"请输入手机号码");
        }else{
                RequestParams params = new RequestParams();
                params.put("username",numbers.getText().toString());
                HttpUtils.getInstance().post(Constant.SendSms, params, new JsonHttpResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        ToastUtil.showToast(mContext,"检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println(response.toString());
                        // The stored code only gates LoginButton by being non-null; the entered
                        // code itself goes to the server in login.
                        if (JsonUtils.getString(response,"result").equals("true")){
                            SPUtils.putString(mContext,"msg_code",JsonUtils.getString(response,"data"));
                            isSendMessage = false;
                            //开始重发倒计时
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }else {
                            ToastUtil.showToast(mContext,"验证错误");
                        }
                    }
                });
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Post-decrement shows the current value first: the first tick shows 300 and
                // leaves 299. The tick that shows 1 leaves 0, which takes the reset branch, so the
                // countdown spans 300 ticks of one second.
                sendMessage.setText(String.valueOf(mTimeCount--)+"秒后重发");
                if (mTimeCount > 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else if (mTimeCount == 0) {
                    isSendMessage = true;
                    sendMessage.setText("获取验证码");
                    mTimeCount = 300;
                    // Clearing msg_code when the countdown ends means LoginButton refuses until a
                    // new code is requested.
                    SPUtils.putString(mContext,"msg_code",null);
                }
            }
        }
    };

    /**
     * Public with a single View parameter, the shape Android needs for a layout onClick handler.
     */
    public void LoginButton(View v){
        String UserName = numbers.getText().toString();
        String UserPwd = password.getText().toString();
        if (UserName.isEmpty()||UserName == null){
            ToastUtil.showToast(this,"输入手机号");
            return;
        }
        if (UserPwd.isEmpty()||UserPwd == null){
            ToastUtil.showToast(this,"输入验证码");
            return;
        }
        // A code is stored only after a successful SendSms reply, and it is cleared when the
        // countdown ends or the activity is destroyed.
        if (SPUtils.getString(mContext,"msg_code")==null){
            ToastUtil.showToast(mContext,"验证码错误");
            return;
        }else {
            login(UserName,UserPwd);
        }
    }

    private void login(final String phone, String code) {
        RequestParams params = new RequestParams();
        params.put("UserName",phone);
        params.put("Code",code);
        HttpUtils.getInstance().post(Constant.LoginIn, params, new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Progress may be reported many times; the check keeps a single dialog on screen.
                // The dialog can be cancelled by the user.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(LoginActivity.this, "请稍候", "正在登陆中", false, true);
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                BaseJavaBean base = GsonUtils.getInstance().fromJson(s, BaseJavaBean.class);
                if (base.result.equals("true")){
                    ToastUtil.showToast(LoginActivity.this,base.msg);
                    Intent myIntent = new Intent(LoginActivity.this,MainActivity.class);
                    // base.Data must be a decimal integer string; any other value makes parseInt
                    // throw NumberFormatException.
                    myIntent.putExtra("UserId", Integer.parseInt(base.Data));
                    startActivity(myIntent);
                    SPUtils.putString(LoginActivity.this,"tel",phone);
                    if (progressDialog != null) progressDialog.dismiss();

                    // The broadcast reaches receivers registered for this action, such as the one
                    // in EditMsgActivity.
                    Intent it= new Intent();
                    it.putExtra("UserId", Integer.parseInt(base.Data));
                    it.setAction("com.cyrelor.getUserId");
                    sendBroadcast(it);

                    SPUtils.putString(LoginActivity.this,"my_userid",base.Data);
                }else {
                    if (progressDialog != null) progressDialog.dismiss();
                    ToastUtil.showToast(mContext,base.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                ToastUtil.showToast(mContext,"检查网络");
                setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills both fields from any returned Intent that has data, whatever the request or result
        // code.
        if (data!=null){
            String UserName = data.getStringExtra("UserName");
            String UserPwd = data.getStringExtra("UserPwd");
            numbers.setText(UserName);
            password.setText(UserPwd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks stops the handler from updating the button after the activity is
        // gone.
        handler.removeMessages(0);
        isSendMessage = true;
        SPUtils.putString(mContext,"msg_code",null);
    }
}
