/*
 * Lists the current user's groups, opens a group chat on tap and creates new groups. initView
 * registers a MyReceiver, wires the back and add buttons and attaches a GroupListAdapter with no
 * data, and getData then posts the receiver's user id and swaps in the parsed ApiResult list.
 * Tapping a row asks RongIM to join that group by its Id and name, and once the join succeeds it
 * starts the chat. addGroup posts a typed name and, on success, sends a message to the handler,
 * which runs getData again.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.GroupListAdapter;
import com.cyrelor.javabean.ApiResult;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.apache.http.Header;

public class QunLiaoActivity extends Activity {

	private ListView lv;
	private ImageView back;
	private TextView addGroups;
	private EditText editText;
	private List<ApiResult> list;
	private Context mContext;
	private MyReceiver mr;
	/**
	 * Created once in initView and reused, because getData only swaps its data and the ListView
	 * keeps the same adapter.
	 */
	private GroupListAdapter mGroupListAdapter;

	// reloads the group list, e.g. after a group was created
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message's what and contents are ignored, so any message causes a full reload.
			super.handleMessage(msg);
			getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_liao);
		CaocaoApplication.mList.add(this);
		initView();
		// initView must run first, because getData reads mr and updates mGroupListAdapter, both
		// created there.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initView registered.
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

		lv = (ListView) findViewById(R.id.QunLiao_listview);

		addGroups = (TextView) findViewById(R.id.tianjiaqunzu);
		addGroups.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addGroup();
			}
		});
		// list is null when this runs, so the list stays empty until getData's first successful
		// parse.
		mGroupListAdapter = new GroupListAdapter(this, list);
		lv.setAdapter(mGroupListAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// With no RongIM instance, a tap does nothing.
				if (RongIM.getInstance() != null) {
					// The numeric group Id is sent as its decimal string, so Id 42 becomes "42",
					// with GroupName as the name.
					RongIM.getInstance()
							.getRongIMClient()
							.joinGroup(
									String.valueOf(list.get(position).Id),
									list.get(position).GroupName,
									new RongIMClient.OperationCallback() {

										@Override
										public void onSuccess() {
											// list is read again when the callback runs, so it
											// uses whatever list holds by then. getData replaces
											// that reference on each reload that parses.
											RongIM.getInstance().startGroupChat(
													mContext,
													String.valueOf(list.get(
															position).Id),
													list.get(position).GroupName);
											RongYunUtils.setLocationProvider();
										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {
										}
									});
				}
			}
		});
	}

	private void addGroup() {
		// Each dialog gets a new EditText stored in this field, and the confirm handler reads the
		// field, so it reads the most recently opened dialog's text.
		editText = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle("请输入群组名称")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.put("userid", mr.getUserId());
						// The name is sent exactly as typed, with no trim or empty check.
						params.put("groupsname", editText.getText().toString());
						HttpUtils.getInstance().post(
								Constant.CreateGroupsByUserId, params,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										if (responseBody != null) {
											String json = new String(
													responseBody);
											BaseInfo info = GsonUtils.getInstance()
													.fromJson(json,
															BaseInfo.class);
											if (info.result.equals("success")) {
												ToastUtil.showToast(
														QunLiaoActivity.this,
														info.Msg);
												// The reload goes through the handler rather than
												// calling getData directly, and the message number 0
												// carries no meaning there.
												handler.sendEmptyMessage(0);
											} else {
												ToastUtil.showToast(
														QunLiaoActivity.this,
														info.Msg);
											}
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, byte[] responseBody,
											Throwable error) {
										ToastUtil.showToast(mContext, "检查网络");
									}
								});
					}
				}).setPositiveButton("取消", null).show();
	}

	/**
	 * Replaces list with the parsed Data, and updates the adapter, only when parsing yields a
	 * non-null list. An empty body or a failure keeps the rows already shown.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("userid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetGroupsByUserId, params,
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
								List<ApiResult> data = GsonUtils
										.getInstance()
										.fromJson(
												info.Data,
												new TypeToken<List<ApiResult>>() {
												}.getType());
								if (data != null) {
									list = data;
									mGroupListAdapter.setData(list);
									mGroupListAdapter.notifyDataSetChanged();
								}
							} else {
								ToastUtil.showToast(QunLiaoActivity.this,
										info.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Every failure shows the same network hint, whatever the statusCode.
						ToastUtil.showToast(mContext, "检查网络");
					}
				});
	}
}
