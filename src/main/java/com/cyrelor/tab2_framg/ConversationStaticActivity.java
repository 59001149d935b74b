/*
 * Sets up the title bar of a conversation screen from the launching URI. The last path segment
 * gives the conversation type, and the query parameters targetId and title give the other party's
 * id and the display name. For a private conversation, the bar shows the friend's name and a popup
 * menu. The popup's two actions either post friendIdHolder.FriendId to Constant.deleteFriend or
 * open RemoveFriendsActivity with that id. Any other type shows the group name and a button that
 * opens GroupDetailActivity. getData fetches the friend-record id in the background and stores it
 * in friendIdHolder. The receiver must be registered before that call, because the request reads
 * the user id from it.
 */
package com.cyrelor.tab2_framg;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.FriendId;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.apache.http.Header;

public class ConversationStaticActivity extends FragmentActivity{
	private RelativeLayout rl;
	private RelativeLayout rl2;
	private PopupWindow popupWindow;
	private String FriendName;
	private String GroupName;
	private TextView FriendNameTv;
	private TextView GroupNameTv;
	private Conversation.ConversationType mConversationType;
	private MyReceiver mr;
	private String FriendUserId;
	private TextView friendMenuTv,groupMembersTv;
	private MyHolder friendIdHolder=new MyHolder();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		CaocaoApplication.mList.add(this);
		// The segment is upper-cased to match an enum constant, so "private" becomes PRIVATE. A
		// segment that matches no constant makes valueOf throw IllegalArgumentException.
		mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
		// targetId must be a decimal integer string, because getData passes it to
		// Integer.parseInt.
		FriendUserId=getIntent().getData().getQueryParameter("targetId");
		// The friend-record id arrives asynchronously. Until the reply is stored,
		// friendIdHolder.FriendId is 0, and the remove and move actions read it.
		getData(FriendUserId);
		// The same title parameter serves as the group name here and as the friend name in the
		// private branch.
		GroupName=getIntent().getData().getQueryParameter("title");
		FriendNameTv=(TextView)findViewById(R.id.huihua_title);
		GroupNameTv=(TextView)findViewById(R.id.huihua_title2);
		friendMenuTv=(TextView)findViewById(R.id.huihua_addaction);
		groupMembersTv=(TextView)findViewById(R.id.huihua_addaction2);
		friendMenuTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		groupMembersTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGroupDetail(GroupName,getIntent().getData().getQueryParameter("targetId"));	
			}
		});
		rl=(RelativeLayout)findViewById(R.id.huihua_rl);
		rl2=(RelativeLayout)findViewById(R.id.huihua_rl2);
		// Only the private type shows rl; every other type, such as a group, takes the else branch
		// and shows rl2.
		if(mConversationType.getName().toLowerCase().equals("private")){
			rl.setVisibility(View.VISIBLE);
			rl2.setVisibility(View.GONE);
			FriendName=getIntent().getData().getQueryParameter("title");
			// Requires a title parameter: if it is absent, getQueryParameter returns null and
			// isEmpty throws. An empty title leaves the layout's default text in place.
			if(!FriendName.isEmpty()){
				FriendNameTv.setText(FriendName);
			}
		}else{
			rl.setVisibility(View.GONE);
			rl2.setVisibility(View.VISIBLE);
			if(!GroupName.isEmpty()){
				GroupNameTv.setText(GroupName);
			}
		}
	}

	private void showPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window2, null);
		// Size is a fixed 200 by 130 pixels, whatever the screen density.
		popupWindow = new PopupWindow(view, 200,130);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable, together with setOutsideTouchable and setFocusable, lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The anchor is the private-chat bar rl, not the tapped view v. The x offset of rl's width
		// places the popup at the bar's right edge.
		popupWindow.showAsDropDown(rl, rl.getWidth(),0);
		TextView tv1=(TextView)view.findViewById(R.id.pop2_removefriends);
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removefriends();
			}
		});
		TextView tv2=(TextView)view.findViewById(R.id.pop2_remvovefriends2);
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movefreinds();
			}
		});
	}
	
	/**
	 * groupId is the conversation's targetId, read again from the intent by the caller.
	 */
	private void showGroupDetail(String groupName, String groupId) {
		Intent intent=new Intent(this,GroupDetailActivity.class);
		intent.putExtra("GroupName", groupName);
		intent.putExtra("GroupId", groupId);
		ConversationStaticActivity.this.startActivity(intent);
	}
	
	private void removefriends() {
		RequestParams params=new RequestParams();
		// The id is sent as a string, and it is 0 if the getData reply has not been stored yet.
		params.put("FriendId", String.valueOf(friendIdHolder.FriendId));
		HttpUtils.getInstance().post(Constant.deleteFriend, params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody!=null){
					String json=new String(responseBody);
					Base base=GsonUtils.getInstance().fromJson(json, Base.class);
					if(base.Result.equals("success")){
						// The outcome is carried as the string "True" or "False" in the field
						// Date. Only "True" closes the screen; any other value shows no message.
						if(base.Date.equals("True")){
							ToastUtil.showToast(ConversationStaticActivity.this,base.Msg);
							finish();
						}else if(base.Date.equals("False")){
							ToastUtil.showToast(ConversationStaticActivity.this,base.Msg);
						}
					}else{
						ToastUtil.showToast(ConversationStaticActivity.this,base.Msg);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(ConversationStaticActivity.this, "链接错误");
			}
		});
	}
	
	private void movefreinds() {
		Intent intent=new Intent(this,RemoveFriendsActivity.class);
		// Sent as an int extra named "friendId", with the same 0 default as removefriends.
		intent.putExtra("friendId", friendIdHolder.FriendId);
		startActivity(intent);
	}

	public void OnBack(View v){
		finish();
	}
	
	/**
	 * Holds the id that the getData callback writes and that both popup actions read later.
	 */
	private class MyHolder{
		private int FriendId;
	}
	
	private void getData(String friendUserId) {
		RequestParams params = new RequestParams();
		params.put("userid", mr.getUserId());
		// Throws NumberFormatException if targetId is not numeric, for example a group id that
		// contains letters.
		params.put("fuserid", Integer.parseInt(friendUserId));
		HttpUtils.getInstance().post(Constant.GetFriendId, params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody!=null){
					String json=new String(responseBody);
					FriendId base=GsonUtils.getInstance().fromJson(json, FriendId.class);
					if(base.result.equals("success")){
						// Stored only on success; a failed reply or a network error leaves the
						// previous value, initially 0.
						friendIdHolder.FriendId=base.Data;
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				
			}
		});
	}
}
