/*
 * Shows one row per group with the group's name and gives each row two gestures. A tap opens the
 * group chat through RongIM and then starts GroupDetailActivity with the group and a
 * conversation-setting URI. A long press opens a three-item dialog. The first two items post the
 * row's userid and groupsid to a quit or a dismiss endpoint. When the server's result is
 * "success", the group is removed from the list and the rows are redrawn. The third item opens
 * AddGroupFriendsActivity.
 */
package com.cyrelor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.javabean.Groups;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab2_framg.AddGroupFriendsActivity;
import com.cyrelor.tab2_framg.GroupDetailActivity;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class GetGroups extends BaseAdapter {
		private Context context;
		private LayoutInflater li;
		/**
		 * The dialog shows these labels in this order, and the dialog's onClick compares
		 * array[which] against the same literals. Renaming a label here without changing its
		 * matching equals check would make that item do nothing.
		 */
		private String[] array =new String[]{ "退出群组" ,"解散群组","添加成员"};
		/**
		 * The constructor replaces this with the caller's list, so the adapter works on that same
		 * list object, and removals after a successful quit or dismiss change it for the caller
		 * too.
		 */
		private List<Groups> list=new ArrayList<Groups>();
		 HashMap<String, Group> groupMap;

		public GetGroups(Context context, List<Groups> list) {
			super();
			this.context = context;
			this.list = list;
			li= LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Groups getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The id is only the position, so after a removal every later row's id shifts down by
			// one.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyHolder mh=null;
			// A view is inflated and its holder attached only when no recycled view is offered; a
			// recycled view brings back its cached TextView through its tag.
			if (convertView==null) {
				mh=new MyHolder();
				convertView=li.inflate(R.layout.getgroups, null);
				mh.tv=(TextView) convertView.findViewById(R.id.getgroups_textView);
				convertView.setTag(mh);
			}else{
				mh= (MyHolder) convertView.getTag();
			}
			mh.tv.setText(list.get(position).GroupName);
			// Listeners are set again on every bind, because a recycled view may now stand for a
			// different position; the final position captured here picks the group.
			convertView.setOnClickListener(new View.OnClickListener()	{
				@Override
				public void onClick(View v) {
					RongIM.getInstance().startGroupChat(
							context,   //上下文
							String.valueOf(list.get(position).Id),     //群ID
							list.get(position).GroupName    //群名称 
							);
					Uri uri = Uri.parse("demo://" + context.getApplicationInfo().packageName).buildUpon()
							.appendPath("conversationSetting").appendPath(String.valueOf(Conversation.ConversationType.GROUP))
							.appendQueryParameter("targetId", 
									String.valueOf(list.get(position).Id)).build();  
					Intent intent = new Intent(context, GroupDetailActivity.class);
					// The Groups object travels as an intent extra, which this putExtra overload
					// accepts only because Groups is Serializable or Parcelable.
					intent.putExtra("INTENT_GROUP",list.get(position));
					intent.setData(uri);
					context.startActivity(intent);
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(context).setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(array, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The group is captured before the request is sent, so the
							// asynchronous success handler removes this exact object even if the
							// rows have shifted by the time the reply arrives.
							final Groups group = list.get(position);
							if (array[which].equals("退出群组")) {
								RequestParams params=new RequestParams();
								// The userid sent is the one stored on the group row itself.
								params.put("userid", list.get(position).UserId);
								params.put("groupsid", String.valueOf(list.get(position).Id));
								System.out.println("1");
								System.out.println(position+"");
								// The post returns at once, so the "4" trace prints before the "2"
								// or "3" printed by the callbacks.
								HttpUtils.getInstance().post(
										Constant.QuitGroupsByUserId,
										params, new AsyncHttpResponseHandler() {
											
											@Override
											public void onSuccess(int statusCode, Header[] headers,
													byte[] responseBody) {
												System.out.println("2");
												if (responseBody!=null) {
													String str=new String(responseBody);
													System.out.println(str);
													BaseJavaBean bjb=GsonUtils.getInstance().fromJson(str, BaseJavaBean.class);
													
													// Only a result of exactly "success" removes the
													// group; any other result shows the server's Msg and
													// leaves the list as it is.
													if (bjb.result.equals("success")) {
														ToastUtil.showToast(context, bjb.Msg);
														list.remove(group);
														notifyDataSetChanged();
													}else{
														ToastUtil.showToast(context, bjb.Msg);
													}
												}
											}
											
											@Override
											public void onFailure(int statusCode, Header[] headers,
													byte[] responseBody, Throwable error) {
												// A failed request only prints a trace; the user
												// sees nothing and the list is unchanged.
												System.out.println("3");
											}
										});
								System.out.println("4");
							} else if(array[which].equals("解散群组")){
								RequestParams params=new RequestParams();
								params.put("userid", list.get(position).UserId);
								params.put("groupsid",  String.valueOf(list.get(position).Id));
								
								// Follows the same pattern as the quit branch, with the same
								// parameters, but posts to the dismiss endpoint.
								HttpUtils.getInstance().post(
										Constant.DismissGroupsByUserId,
										params, new AsyncHttpResponseHandler() {
											
											@Override
											public void onSuccess(int statusCode, Header[] headers,
													byte[] responseBody) {
												if (responseBody!=null) {
													String str=new String(responseBody);
													BaseJavaBean bjb=GsonUtils.getInstance().fromJson(str, BaseJavaBean.class);
													
													if (bjb.result.equals("success")) {
														ToastUtil.showToast(context, bjb.Msg);
													list.remove(group);
													notifyDataSetChanged();
													}else{
														ToastUtil.showToast(context, bjb.Msg);
													}
												}
											}
											@Override
											public void onFailure(int statusCode, Header[] headers,
													byte[] responseBody, Throwable error) {
											}
										});
							}else if(array[which].equals("添加成员")){
									// The intent carries no extras.
									Intent intent=new Intent();
									intent.setClass(context, AddGroupFriendsActivity.class);
									context.startActivity(intent);
							}
						}
				}).show();
					// Returning true consumes the long press, so the row's plain click does not
					// also fire.
					return true;
				}
			});
			return convertView;
		}
		
		private class MyHolder{
			private TextView tv;
		}
	}
