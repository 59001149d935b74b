/*
 * Shows the launch screen for one second, then opens MainActivity if a user id is stored,
 * broadcasting that id first, or LoginActivity otherwise; either way the splash finishes so back
 * does not return to it.
 */
package com.cyrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrelor.tab1_framg.MainActivity;
import com.yy.utils.SPUtils;

/**
 * 程序启动画面
 */
public class Welcome extends Activity{
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		CaocaoApplication.mList.add(this);
		initView();
		// Message 0 fires once after one second; the handler ignores the message type.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent=new Intent();
			//已登录跳转主界面//否则登录
			if (SPUtils.getString(mContext, "my_userid")!=null) {
				Intent it= new Intent();
				// Integer.parseInt needs the stored id to be a decimal integer string, or it
				// throws before either screen opens.
				it.putExtra("UserId", Integer.parseInt(SPUtils.getString(mContext, "my_userid")));
				it.setAction("com.cyrelor.getUserId");
				sendBroadcast(it);
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
	};
	
	/**
	 * 初始化程序
	 */
	private void initView() {
		// mContext must be set here, before the delayed message runs, because the handler uses it.
		mContext=Welcome.this;
	}

}
