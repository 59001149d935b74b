/*
 * Loads the current user's friends and shows them in a list built by HaoYouAdapter2. initView
 * registers a MyReceiver for "com.cyrelor.getUserId", finds the list and reads the int extra "ID".
 * getData then posts the user id taken from that receiver to Constant.GetUFriend. The reply is
 * parsed twice: once as BaseInfo, then its Data string as a List<GetHaoYou>. The receiver is
 * unregistered in onDestroy.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.HaoYouAdapter2;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class AddGroupFriendsActivity extends Activity {
	private ListView lv;
	private Context mContext;
	private MyReceiver mr;
	private List<GetHaoYou> GroupList;
	/**
	 * Int extra "ID" from the launching intent, passed unchanged to each HaoYouAdapter2 built
	 * here; the intent must carry extras or getExtras() returns null.
	 */
	private int ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group_friends);
		CaocaoApplication.mList.add(this);
		// initView must run first: getData reads both mr and lv, which are still null until
		// initView assigns them.
		initView();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	private void initView() {
		mContext = this;
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
		lv = (ListView) findViewById(R.id.groupFriends_lv);
		ID = getIntent().getExtras().getInt("ID");
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The user id is read from the receiver at the moment the request is built.
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetUFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String json=new String(responseBody);
							BaseInfo base=GsonUtils.getInstance().fromJson(json, BaseInfo.class);
							if(base.result.equals("success")){
								// Data holds JSON text of its own, so it is parsed a second time
								// into the typed list.
								GroupList=GsonUtils.getInstance().fromJson(base.Data,new TypeToken<List<GetHaoYou>>(){}.getType());
								if(GroupList!=null){
									HaoYouAdapter2 adapter=new HaoYouAdapter2(AddGroupFriendsActivity.this, GroupList, mr.getUserId(), ID);
									lv.setAdapter(adapter);
								}
								// Checked after the adapter step, so when the reply carries the
								// no-data message the list is cleared even if an adapter was just
								// set.
								if("没有数据！".equals(base.Msg)){
									ToastUtil.showToast(AddGroupFriendsActivity.this, base.Msg);
									lv.setAdapter(null);
								}
							}else{
								ToastUtil.showToast(mContext, base.Msg);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastUtil.showToast(mContext, "链接错误");
					}
				});
	}

	/**
	 * Takes a View and is public, which is the signature an XML android:onClick handler needs.
	 */
	public void OnBack(View v) {
		finish();
	}
}
