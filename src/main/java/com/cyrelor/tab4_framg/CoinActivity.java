/*
 * Hub screen for coin actions. onCreate registers a MyReceiver for "com.cyrelor.getUserId". It
 * points the back, share, gift, exchange and recharge views at the activity's own onClick, which
 * dispatches on the view id. The daily sign-in view uses the separate signInListener instead. That
 * listener posts a sign-in request with the receiver's user id and toasts the server's "Msg" on
 * success. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.onecard.RechargeActivity;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description：果宝
 */
public class CoinActivity extends Activity implements View.OnClickListener{

	private ImageView ivCallBack;
	private TextView tvFriend;
	private TextView coinsGift;
	private TextView currencyExchange;
	private TextView currencyRecharge;
	private TextView tvRegistration;
	private MyReceiver mr;
	private Context mContext;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, releasing this instance's receiver.
		unregisterReceiver(mr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coin);
		CaocaoApplication.mList.add(this);
		mContext = this;
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		// Registered before any view is wired, so mr is set by the time a sign-in tap reaches
		// getQianDao.
		registerReceiver(mr,filter);
		ivCallBack = (ImageView) findViewById(R.id.iv_back_my_coin);
		ivCallBack.setOnClickListener(this);

		tvFriend = (TextView) findViewById(R.id.email_to_friend);
		tvFriend.setOnClickListener(this);

        /**
         * 每天签到
         */
        tvRegistration = (TextView) findViewById(R.id.id_registration);
        // The sign-in view gets its own listener rather than this. Its id has no case in onClick,
        // so routing it through onClick would land in the default branch and do nothing.
        tvRegistration.setOnClickListener(signInListener);

		/**
		 * 果宝有奖
		 */
		coinsGift = (TextView) findViewById(R.id.id_coin_gift);
		coinsGift.setOnClickListener(this);

		/**
		 * 果宝兑换
		 */
		currencyExchange = (TextView) findViewById(R.id.id_coin_exchage);
		currencyExchange.setOnClickListener(this);

		/**
		 * 果宝充值
		 */
		currencyRecharge = (TextView) findViewById(R.id.id_coin_top);
		currencyRecharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each wired view id maps to one case; an id with no case falls to default and is ignored.
		int id = v.getId();
		switch (id) {
		case R.id.iv_back_my_coin:
			finish();
			break;
		case R.id.email_to_friend:
			// Builds an AndroidShare with a fixed title and image address and shows it on top of
			// this activity, which stays open.
			AndroidShare as = new AndroidShare(CoinActivity.this,"分享！！！","http://demo.example/UploadFiles/caocaoerweima.png");  
			as.show();
			break;
		case R.id.id_coin_gift:
			// The gift entry only shows an "in development" toast and opens nothing.
			ToastUtil.showToast(this, "开发中。。。");
			break;
		case R.id.id_coin_exchage:
			// Exchange and recharge both start a new activity without finishing this one, so Back
			// returns to this hub.
			Intent i = new Intent(this, LogisticsExchange.class);
			startActivity(i);
			break;
		case R.id.id_coin_top:
			Intent in = new Intent(this, RechargeActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}



	View.OnClickListener signInListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap sends one new sign-in request.
			getQianDao();
		}
	};

	private void getQianDao(){
		RequestParams params = new RequestParams();
		params.put("userid",String.valueOf(mr.getUserId()));
		HttpUtils.getInstance().post(Constant.REGISTRATION,params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Failure only calls the superclass, so the user sees no message.
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Only a lowercase "result" equal to "success" produces a toast of the server's
				// "Msg". Any other result gives no feedback.
				if(JsonUtils.getString(response,"result").equals("success")){
					String msg = JsonUtils.getString(response,"Msg");
					ToastUtil.showToast(CoinActivity.this,msg);
				}
			}
		});
	}


}
