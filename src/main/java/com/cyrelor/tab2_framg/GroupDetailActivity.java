/*
 * Shows one group's name and its members, and lets the user dissolve or leave that group. onCreate
 * runs initView first, which reads GroupName and GroupId from the launching Intent, registers a
 * MyReceiver and attaches an adapter with no rows. It then runs getData, which posts the GroupId
 * and hands the parsed member list to that adapter. Button opens a three-item menu whose first two
 * items call Dissolution or SignOut. Each posts the receiver's user id with the GroupId and, on a
 * success result, opens QunLiaoActivity and finishes this screen.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.FoundGridViewAdapter;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.GroupPerson;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.NoScrollGridView;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class GroupDetailActivity extends Activity {

	private TextView groupName;
	private NoScrollGridView gv;
	private ImageView back;

	/**
	 * Button matches the tapped label against these same literals, so a label changed here must
	 * also change there, or its item does nothing.
	 */
	private String[] array = { "解散该群", "退出该群", "取消" };
	private String GroupNameStr;
	private List<GroupPerson> list;
	private String GroupId;
	private FoundGridViewAdapter adapter;
	private Context mContext;
	private MyReceiver mr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_fr_group_intro);
		CaocaoApplication.mList.add(this);
		// initView must run first, because getData reads GroupId and writes to the adapter, and
		// both are set there.
		initView();
		getData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView, so the receiver is registered only
		// while this activity exists.
		unregisterReceiver(mr);
	}

	protected void initView() {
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
		GroupNameStr = getIntent().getStringExtra("GroupName");
		GroupId = getIntent().getStringExtra("GroupId");
		gv = (NoScrollGridView) findViewById(R.id.group_gridview);
		groupName = (TextView) findViewById(R.id.group_name);
		groupName.setText(GroupNameStr);
		// list is still null here, so the grid starts empty and rows arrive only through setData
		// in getData's success callback.
		adapter = new FoundGridViewAdapter(mContext, list, GroupId);
		gv.setAdapter(adapter);
	}

	private void getData() {

		RequestParams params = new RequestParams();
		params.put("groupsid", GroupId);
		HttpUtils.getInstance().post(Constant.GetGroupsPersonByUserId, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A null body is dropped without a toast. The grid changes only on a
						// "success" result with non-null Data that parses to a non-null list.
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo info = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (info.result.equals("success")) {
								if (info.Data != null) {
									// Data is parsed a second time into a List of GroupPerson; the
									// TypeToken carries the generic element type that a plain
									// class literal cannot.
									list = GsonUtils
											.getInstance()
											.fromJson(
													info.Data,
													new TypeToken<List<GroupPerson>>() {
													}.getType());
									if (list != null) {
										adapter.setData(list);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								ToastUtil.showToast(GroupDetailActivity.this,
										info.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Every failure, whatever the statusCode, shows the same network hint.
						ToastUtil.showToast(mContext, "检查网络");
					}
				});

	}

	public void Button(View v) {

		new AlertDialog.Builder(this)
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dispatch compares text, not the index: tapping the first item (which 0)
						// finds "解散该群" and calls Dissolution.
						if (array[which].equals("解散该群")) {
							// delete this chatRoom by myself
							Dissolution();

						} else if (array[which].equals("退出该群")) {
							// quit the chat room
							SignOut();

						} else if (array[which].equals("取消")) {
							// Cancel only closes the dialog and sends no request.
							dialog.dismiss();
						}
					}
				}).show();
	}

	private void Dissolution() {
		RequestParams params = new RequestParams();
		// The user id is read from the receiver at the moment of the tap, not stored when the
		// screen opened.
		params.put("userid", mr.getUserId());
		params.put("groupsid", GroupId);
		HttpUtils.getInstance().post(Constant.DismissGroupsByUserId, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo info = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (info.result.equals("success")) {
								ToastUtil.showToast(mContext, info.Msg);
								Intent intent = new Intent(
										GroupDetailActivity.this,
										QunLiaoActivity.class);
								// The group list screen is opened as a new activity, and its
								// onCreate fetches the groups again.
								startActivity(intent);
								finish();
							} else {
								ToastUtil.showToast(mContext, info.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(mContext, "检查网络");
					}
				});
	}

	/**
	 * Same request shape as Dissolution but sent to the quit endpoint; a non-success result only
	 * toasts the server's Msg and the user stays here.
	 */
	private void SignOut() {
		RequestParams params = new RequestParams();
		params.put("userid", mr.getUserId());
		params.put("groupsid", GroupId);
		HttpUtils.getInstance().post(Constant.QuitGroupsByUserId, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo info = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (info.result.equals("success")) {
								ToastUtil.showToast(GroupDetailActivity.this,
										info.Msg);
								Intent intent = new Intent(
										GroupDetailActivity.this,
										QunLiaoActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.showToast(GroupDetailActivity.this,
										info.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(mContext, "检查网络");
					}
				});
	}
}
