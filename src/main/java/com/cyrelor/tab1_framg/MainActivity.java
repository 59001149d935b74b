package com.cyrelor.tab1_framg;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Token;
import com.cyrelor.lib.BaseFragmentActivity;
import com.cyrelor.lib.TabManager;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab2_framg.Tab2_FriendFragment;
import com.cyrelor.tab3_framg.Tab3_ToolboxFrg;
import com.cyrelor.tab4_framg.Tab4_Personal_Center;
import com.constant.Constant;
import com.constant.UpdateManger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.GPSTracker;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Host screen with four bottom tabs; it also fetches the chat token, tracks unread counts for the
 * tip badge and checks for app updates.
 */
public class MainActivity extends BaseFragmentActivity {

	private Context mContext;
	private RadioGroup mRadioGroup;
	private MyReceiver mr;// 广播接收器
	Tab1_ShouYeFragment tab1;
	Tab2_FriendFragment tab2;
	Tab3_ToolboxFrg tab3;
	Tab4_Personal_Center tab4;
	private ImageView tip;

	public List<Fragment> fragments = new ArrayList<Fragment>();

	private TabManager tabManager;// 存放tab的管理用的类

	private long exitTime = 0;// 退出时间

	GPSTracker gps = null;

	private MyHolder mh = new MyHolder();

	private int tokenTries = 0;// 获取token的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		CaocaoApplication.mList.add(this);// 添加到集合中
		// initView must run before getToken, because getToken reads the user id from the receiver
		// mr created there.
		initView();
		initTip();

		// A token is requested only when none is cached under "tokens".
		if (SPUtils.getString(this, "tokens") == null) {
			getToken();
		}

		CheckVer();

		
		
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mContext = this;

		mRadioGroup = (RadioGroup) findViewById(R.id.main_group);
		tip = (ImageView) findViewById(R.id.tip);

		initFragment();
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		// 注册广播
		registerReceiver(mr, filter);
	}

	private void initTip() {
		Conversation.ConversationType[] conversationTypes = {
				Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
				Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
				Conversation.ConversationType.PUBLIC_SERVICE,
				Conversation.ConversationType.APP_PUBLIC_SERVICE };

		Handler handler = new Handler();
		// Both listeners toggle the same tip view, and APP_PUBLIC_SERVICE is in both type sets, so
		// whichever callback arrives last decides whether tip is shown.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
						mCountListener, conversationTypes);
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
						mCountListener1, Conversation.ConversationType.APP_PUBLIC_SERVICE);
			}
		}, 500);

	}

	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {

		@Override
		public void onMessageIncreased(int count) {
			// Zero hides the tip and every other count, including a negative one, shows it; the 1
			// to 99 branch has the same effect as the else branch.
			if (count == 0) {
				tip.setVisibility(View.GONE);
			} else if (count > 0 && count < 100) {
				tip.setVisibility(View.VISIBLE);
			} else {
				tip.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initFragment() {

		// 初始化RadioGroup的点击事件
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取FragmentManager单例对象
				FragmentManager fragmentManager = getSupportFragmentManager();
				// 开启事务
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();

				// Hides every tab created so far, so only the selected one stays visible in
				// R.id.frame.
				resetFragment(fragmentTransaction);// 隐藏所有已经创建的Fragment

				switch (checkedId) {
				// 当首页的点击事件被触发的时候,在transaction上添加Fragment
				case R.id.tab1:
					// Tags "tab1" to "tab4" are the lookup keys; a tab is added once and
					// afterwards only shown, so hidden tabs keep their views and state.
					tab1 = (Tab1_ShouYeFragment) fragmentManager
							.findFragmentByTag("tab1");// 通过FragmentManager的单例对象,调用findFragmentByTag获得对应的Fragment

					if (tab1 == null) {// Fragment不存在
						tab1 = new Tab1_ShouYeFragment();// 创建Fragment
						fragmentTransaction.add(R.id.frame, tab1, "tab1");// 因为第一次该fragment不存在，故利用事务，添加对应的Fragment
					} else {// Fragment存在了
						fragmentTransaction.show(tab1);// 显示该Fragment
					}
					break;
				case R.id.tab2:
					tab2 = (Tab2_FriendFragment) fragmentManager
							.findFragmentByTag("tab2");

					if (tab2 == null) {// Fragment不存在
						tab2 = new Tab2_FriendFragment();// 创建Fragment
						fragmentTransaction.add(R.id.frame, tab2, "tab2");

					} else {// Fragment存在了
						fragmentTransaction.show(tab2);
					}
					break;
				case R.id.tab3:
					tab3 = (Tab3_ToolboxFrg) fragmentManager
							.findFragmentByTag("tab3");

					if (tab3 == null) {// Fragment不存在
						tab3 = new Tab3_ToolboxFrg();// 创建Fragment
						fragmentTransaction.add(R.id.frame, tab3, "tab3");

					} else {// Fragment存在了
						fragmentTransaction.show(tab3);
					}
					break;
				case R.id.tab4:
					tab4 = (Tab4_Personal_Center) fragmentManager
							.findFragmentByTag("tab4");

					if (tab4 == null) {
						tab4 = new Tab4_Personal_Center();
						fragmentTransaction.add(R.id.frame, tab4, "tab4");

					} else {
						fragmentTransaction.show(tab4);
					}

					break;
				}
				fragmentTransaction.commit();
			}
		});
		// The listener must be set before this click, since the click is what adds the first tab.
		findViewById(R.id.tab1).performClick();
	}

	// 重置Fragment,隐藏所有已经存在的Fragment

	private void resetFragment(FragmentTransaction transaction) {
		if (tab1 != null) {
			transaction.hide(tab1);
		}

		if (tab2 != null) {
			transaction.hide(tab2);
		}
		if (tab3 != null) {
			transaction.hide(tab3);
		}
		if (tab4 != null) {
			transaction.hide(tab4);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Pressing back twice within 2000 ms exits. With exitTime at 0 the first press always
			// shows the toast; a second press 1500 ms later exits, while one 2500 ms later shows
			// the toast again and restarts the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastUtil.showToast(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// System.exit(0) below ends the process, so onDestroy may not run; the flag is
				// cleared here as well.
				SPUtils.putBoolean(getApplicationContext(),
						Constant.IS_USE_APP, false);

				finish();
				CaocaoApplication.exit();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SPUtils.putBoolean(getApplicationContext(),
				Constant.IS_USE_APP, false);
		// Disconnects from the chat server when this activity is destroyed.
		RongIM.getInstance().disconnect();
		unregisterReceiver(mr);
	}

	// 联网获取token的情况

	private void httpGetTokenSuccess(String cacheToken) {
		/**
		 * IMKit SDK调用第二步,建立与服务器的连接
		 */
		RongIM.connect(cacheToken, new RongIMClient.ConnectCallback() {
			/**
			 * Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 Token
			 */
			@Override
			public void onTokenIncorrect() {
				// None of the connect callbacks retries; each one only shows a toast.
				ToastUtil
						.showToast(mContext, "连接失败,Token已经过期,工作人员正及时为您处理");
			}

			/**
			 * 连接融云成功
			 * 
			 * @param userid
			 *            当前用户 id
			 */
			@Override
			public void onSuccess(String userid) {
				ToastUtil.showToast(mContext, "连接服务器成功，可以进行聊天操作");
			}

			/**
			 * 连接融云失败
			 * 
			 * @param e
			 *            错误码
			 */
			@Override
			public void onError(RongIMClient.ErrorCode e) {
				ToastUtil.showToast(mContext, "连接失败,您还不能进行聊天");
			}
		});

	}

	private class MyHolder {
		private String mtoken;
	}

	public void getToken() {
		RequestParams params = new RequestParams();
		params.put("userid", mr.getUserId());
		Log.e("userId", String.valueOf(mr.getUserId()));

		HttpUtils.getInstance().post(Constant.GetTokenByUserId, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						Log.e("这里总是出问题，测试一下", json);
						Token tn = GsonUtils.getInstance().fromJson(json, Token.class);
						// Any result other than "success" requests again straight away, at most
						// three times in all; onFailure ends the cycle without a token.
						if (tn.result.equals("success")) {

							mh.mtoken = tn.token;
							CaocaoApplication.isToken = true;// 判断是否获取到token
							// The token is cached before connecting, so the check in onCreate
							// skips the request next time.
							SPUtils.putString(mContext, "tokens", mh.mtoken);// 存储token
							httpGetTokenSuccess(mh.mtoken);
						} else if (++tokenTries < 3) {
							getToken();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						ToastUtil.showToast(mContext, "检查网络");

					}
				});

	}

	// 融云接受消息
	public RongIM.OnReceiveUnreadCountChangedListener mCountListener1 = new RongIM.OnReceiveUnreadCountChangedListener() {

		@Override
		public void onMessageIncreased(int count) {
			// Unlike mCountListener, a negative count leaves tip as it is.
			if (count == 0) {
				tip.setVisibility(View.GONE);
			} else if (count > 0) {
				tip.setVisibility(View.VISIBLE);
			}
		}
	};

	// 检查版本更新
	public void CheckVer() {
		HttpUtils.getInstance().get(Constant.CHECKVERSION,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtil.showToast(mContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						if (JsonUtils.getString(response, "result").equals(
								"success")) {

							// Only Data.Version and Data.AppUrl are used; they are handed to
							// UpdateManger together with "cyrelor".
							String Version = JsonUtils
									.getSecondJsonString(response, "Data",
											"Version");
							String mUrl = JsonUtils.getSecondJsonString(
									response, "Data", "AppUrl");
							JsonUtils.getSecondJsonString(
									response, "Data", "AppName");
							new UpdateManger(mContext, Version, mUrl,
									"cyrelor");

						}
					}

				});
	}

}
