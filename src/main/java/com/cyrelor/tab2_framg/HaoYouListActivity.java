/*
 * Shows the current user's friends in an expandable list and passes the "GroupId" Intent extra to
 * the adapter. initView registers a MyReceiver and reads that extra. getData then posts the
 * receiver's user id and, on a success result, sets a new HaoYouListExpandableAdapter built from
 * the parsed GetHaoYou list and GroupId. The receiver is unregistered in onDestroy.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.HaoYouListExpandableAdapter;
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

public class HaoYouListActivity extends Activity {

	private ExpandableListView lv;
	private List<GetHaoYou> GroupList;
	private ImageView back;
	private String GroupId;
	private Context mContext;
	private MyReceiver mr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hao_you_list);
		CaocaoApplication.mList.add(this);

		// initView must come first, because getData reads mr and the adapter needs GroupId.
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
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GroupId = getIntent().getStringExtra("GroupId");
		lv = (ExpandableListView) findViewById(R.id.haoyoulist_listview);
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// Unlike HaoYouGroup, the id comes from the receiver rather than from an Intent extra, and
		// it is passed as returned, not parsed to int.
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetUFriend, params, 
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A null body is ignored without any toast.
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo info = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (info.result.equals("success")) {
								// GroupList is replaced on each success. A parse that yields null
								// leaves the previous adapter in place.
								GroupList = GsonUtils.getInstance().fromJson(
										info.Data,
										new TypeToken<List<GetHaoYou>>() {
										}.getType());
								if (GroupList != null) {

									HaoYouListExpandableAdapter adapter = new HaoYouListExpandableAdapter(
											mContext, GroupList, GroupId);
									lv.setAdapter(adapter);
									// The "没有数据！" message is toasted only when a list parsed, and
									// the adapter has already been set by then either way.
									if ("没有数据！".equals(info.Msg)) {
										ToastUtil.showToast(
												HaoYouListActivity.this,
												info.Msg);
									}
								}
							} else {
								ToastUtil.showToast(HaoYouListActivity.this,
										info.Msg);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Every failure shows this hint, whatever the statusCode, and it differs
						// from the hint the other screens show.
						ToastUtil.showToast(HaoYouListActivity.this, "链接错误");
					}

				});

	}
}
