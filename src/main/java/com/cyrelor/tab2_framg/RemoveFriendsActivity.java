/*
 * Lets the user move one friend, given by the friendId extra, into one of their friend groups, or
 * create a new group and move the friend into it. onCreate runs initView, which registers the
 * MyReceiver that every later request reads the user id from, and then getData loads the groups
 * into the list. Tapping a group asks for confirmation and posts the move through MoveFriendData.
 * Tapping the new-group view runs addgroup; when that succeeds, getGroupData reloads the groups
 * and hands the last group's id to movefriends. A successful move shows the server's message and
 * closes the screen.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.HaoYouGroupAdapter;
import com.cyrelor.javabean.Base;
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

/**
 * 移动好友到分组，和添加分组
 * 
 * 
 */
public class RemoveFriendsActivity extends Activity implements
		android.view.View.OnClickListener {

	private TextView tv;
	private ListView lv;
	/**
	 * Registered in initView and unregistered in onDestroy; getData, addgroup and getGroupData all
	 * take the user id from it.
	 */
	private MyReceiver mr;
	private EditText editText;
	private int FriendId; // 好友的Id;
	/**
	 * Groups from the first load; the adapter is built from this list, so a click position indexes
	 * straight into it in MoveFriendData.
	 */
	private List<GetHaoYou> GroupList; // 分组的信息
	/**
	 * Groups from the reload after a group is created, kept apart so GroupList, which the shown
	 * adapter and its click positions use, is not replaced.
	 */
	private List<GetHaoYou> ReloadedGroupList; // 分组的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_friends);
		CaocaoApplication.mList.add(this);
		// initView must run before getData, because getData reads the user id from the receiver
		// that initView creates.
		initView();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initView.
		unregisterReceiver(mr);
	}

	/**
	 * 加载初始化控件
	 */
	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter); // 获取id

		// Bundle.getInt yields 0 when the key is absent, so the launching intent is expected to
		// carry friendId.
		FriendId = this.getIntent().getExtras().getInt("friendId");
		tv = (TextView) findViewById(R.id.remove_newgroup);
		tv.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.remove_lv);
	}

	/**
	 * 获取数据加载分组
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("UserId", mr.getUserId());

		HttpUtils.getInstance().post(Constant.GetUFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A null body is ignored and the list stays empty.
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo base = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (base.result.equals("success")) {
								// Data holds the group array as JSON text, so it is parsed a
								// second time into GetHaoYou items.
								GroupList = GsonUtils
										.getInstance()
										.fromJson(
												base.Data,
												new TypeToken<List<GetHaoYou>>() {
												}.getType());
								if (GroupList != null) {
									HaoYouGroupAdapter adapter = new HaoYouGroupAdapter(
											RemoveFriendsActivity.this,
											GroupList, mr.getUserId());
									lv.setAdapter(adapter);
									// The listener is attached along with the adapter, so a click
									// index refers to GroupList as just loaded.
									lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, final int position,
												long id) {
											new AlertDialog.Builder(
													RemoveFriendsActivity.this)
													.setTitle("确认")//
													.setMessage(
															"确定移动好友到此分组吗？")//
													.setPositiveButton(
															"是",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// position is declared final so this dialog callback
																	// can still use it after onItemClick has returned.
																	MoveFriendData(position);
																}
															})//
													.setNegativeButton("否", null)
													.show();
										}
									});
								}
								// Checked even on success: when the server sends its no-data
								// message, the message is shown and the list is cleared.
								if ("没有数据！".equals(base.Msg)) {
									ToastUtil.showToast(
											RemoveFriendsActivity.this,
											base.Msg);
									lv.setAdapter(null);
								}
							} else {
								// Any result other than success only shows the server's message.
								ToastUtil.showToast(
										RemoveFriendsActivity.this, base.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * 处理导航点击事件
	 * 
	 * @param v
	 */
	public void OnBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remove_newgroup:
			addgroup(); // 添加分组
			break;
		}
	}

	/**
	 * 添加分组
	 */
	private void addgroup() {
		// Kept in a field so the button callback can read the typed name at the moment it is
		// clicked.
		editText = new EditText(this);
		// The negative button carries the confirm label and sends the request; the positive one,
		// labelled cancel, only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("请输入分组名称")
				.setIcon(android.R.drawable.ic_dialog_info)//
				.setView(editText)//
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.put("UserId", String.valueOf(mr.getUserId()));
						// The name is sent as typed; an empty name is still posted.
						params.put("GroupName", editText.getText().toString());

						HttpUtils.getInstance().post(Constant.AddFriendGroup,
								params, new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											byte[] responseBody) {

										if (responseBody != null) {
											String json = new String(
													responseBody);
											Base base = GsonUtils.getInstance()
													.fromJson(json, Base.class);
											// Creating the group does not move the friend; the
											// reload goes on to make the move.
											if (base.Result.equals("success")) {
												// 添加成功后重新获取分组
												getGroupData();

											} else {
												ToastUtil.showToast(
														RemoveFriendsActivity.this,
														base.Msg);
											}
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {

										// A connection failure here is reported to the user with a
										// toast.
										ToastUtil.showToast(
												RemoveFriendsActivity.this,
												"链接错误");
									}
								});
					}
				}).setPositiveButton("取消", null)//
				.show();
	}

	/**
	 * 重新获取分组，并把好友移动到最后一个分组
	 */
	private void getGroupData() {
		RequestParams params = new RequestParams();
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetUFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo base = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (base.result.equals("success")) {
								ReloadedGroupList = GsonUtils
										.getInstance()
										.fromJson(
												base.Data,
												new TypeToken<List<GetHaoYou>>() {
												}.getType());
								if (ReloadedGroupList != null) {
									// The last entry of the reloaded list is taken as the group
									// just created. For groups [A, B, New], the friend goes to
									// New's GroupID.
									movefriends(ReloadedGroupList
											.get(ReloadedGroupList.size() - 1).GroupID);
								}
								// Shows the server's no-data message; the list on screen is left
								// as it is.
								if ("没有数据！".equals(base.Msg)) {
									ToastUtil.showToast(
											RemoveFriendsActivity.this,
											base.Msg);
								}
							} else {
								ToastUtil.showToast(
										RemoveFriendsActivity.this, base.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * 移动好友 添加分组之后直接将好友移动到新创建的分组中
	 */
	private void movefriends(final int GroupId) {
		RequestParams params = new RequestParams();
		params.put("friendid", FriendId);
		// Same MoveFriend request as MoveFriendData, but the group id is passed in rather than
		// looked up from a list position.
		params.put("groupid", GroupId); // 自动添加到创建的分组中

		HttpUtils.getInstance().post(Constant.MoveFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo info = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (info.result.equals("success")) {
								ToastUtil.showToast(
										RemoveFriendsActivity.this, info.Msg);
								// The screen closes only on success; on failure it stays open so
								// another group can be chosen.
								finish();
							} else {
								ToastUtil.showToast(
										RemoveFriendsActivity.this, info.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * 好友分组移动
	 */
	private void MoveFriendData(int position) {
		RequestParams params = new RequestParams();
		params.put("friendid", FriendId);
		// position comes from the list click and indexes GroupList, the list the adapter was built
		// from.
		params.put("groupid", GroupList.get(position).GroupID);
		HttpUtils.getInstance().post(Constant.MoveFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							BaseInfo base = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (base.result.equals("success")) {
								ToastUtil.showToast(
										RemoveFriendsActivity.this, base.Msg);
								// Closes the screen after a successful move; a failed move leaves
								// it open.
								finish();
							} else {
								ToastUtil.showToast(
										RemoveFriendsActivity.this, base.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}
}
