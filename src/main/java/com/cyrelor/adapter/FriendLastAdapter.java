/*
 * Lists friends by name and head picture; a tap opens a private chat with the friend's user id
 * through RongIM, and a long press offers to delete the friend or move them to another group.
 * Deletion posts the FriendId to the server and, on a "success" result, removes the entry from the
 * list given to the constructor and redraws. Moving passes UserId and friendid to HaoYouGroup. The
 * class also implements two RongIM receive-listener interfaces, whose methods return false and do
 * nothing else.
 */
package com.cyrelor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab2_framg.HaoYouGroup;
import com.cyrelor.tab2_framg.RongYunUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.List;

import org.apache.http.Header;

public class FriendLastAdapter extends BaseAdapter implements
		RongIMClient.OnReceiveMessageListener, RongIMClient.OnReceivePushMessageListener {
	private LayoutInflater li;
	private List<Friends> list;
	private Context context;
	/**
	 * Dialog choices; the click handler picks the action by comparing these exact strings, so a
	 * changed label must be changed there too.
	 */
	private String[] array = { "删除好友", "移动好友" };

	public FriendLastAdapter(Context context, List<Friends> list) {
		li = LayoutInflater.from(context);
		this.context = context;
		// The caller's list is kept, not copied, so a deletion below also removes the entry from
		// the caller's list.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh = null;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.friend_last, null);
			mh.iv = (ImageView) convertView.findViewById(R.id.FriendLast_iv);
			mh.tv = (TextView) convertView.findViewById(R.id.FriendsLast_tv);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		mh.tv.setText(list.get(position).FriendName);
		// Only null uses the default head; any other picture string is loaded by ImageLoader.
		if (list.get(position).Picture == null) {
			mh.iv.setBackgroundResource(R.drawable.my_head);
		} else {
			ImageLoader.getInstance().displayImage(
					list.get(position).Picture, mh.iv);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始私聊
				RongYunUtils.setLocationProvider();
				// The friend's FriendUserId, as a string, is the chat target, and "聊天" is the chat
				// title.
				RongIM.getInstance().startPrivateChat(context,
						String.valueOf(list.get(position).FriendUserId), "聊天");

			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("请选择")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setItems(array,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (array[which].equals("删除好友")) {
											RequestParams params = new RequestParams();
											// FriendId, not FriendUserId, names the friend record
											// to delete.
											params.put("FriendId",
													list.get(position).FriendId);
											HttpUtils.getInstance().post(
													Constant.deleteFriend,
													params,
													new AsyncHttpResponseHandler() {

														@Override
														public void onSuccess(
																int statusCode,
																Header[] headers,
																byte[] responseBody) {
															if (responseBody != null) {
																String json = new String(
																		responseBody);
																Base base = GsonUtils
																		.getInstance()
																		.fromJson(
																				json,
																				Base.class);
																// Either result shows the server's Msg; only
																// "success" changes the list.
																if (base.Result
																		.equals("success")) {
																	ToastUtil
																			.showToast(
																					context,
																					base.Msg);
																	// position is the one captured at bind time; after
																	// removal, notifyDataSetChanged rebinds the rows
																	// below with their new positions.
																	list.remove(list
																			.get(position));
																	notifyDataSetChanged();
																} else {
																	ToastUtil
																			.showToast(
																					context,
																					base.Msg);
																}

															}
														}

														@Override
														public void onFailure(
																int statusCode,
																Header[] headers,
																byte[] responseBody,
																Throwable error) {
															ToastUtil
																	.showToast(
																			context,
																			"链接错误");
														}
													});
										} else if (array[which].equals("移动好友")) {
											Intent intent = new Intent(context,
													HaoYouGroup.class);
											intent.putExtra("UserId",
													list.get(position).UserId);
											intent.putExtra("friendid",
													list.get(position).FriendId);
											context.startActivity(intent);
										}
									}
								}).show();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;

	}

	/**
	 * Returns false and takes no other action, as does onReceivePushMessage below.
	 */
	@Override
	public boolean onReceived(Message message, int left) {
		return false;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		return false;
	}

}
