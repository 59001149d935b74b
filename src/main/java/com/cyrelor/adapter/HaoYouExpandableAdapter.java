/*
 * Builds a two-level friends list in which the groups come from GroupList and each group's
 * children are Friends parsed from that group's U_Friend JSON. The constructor registers a
 * receiver for the user id and then runs initdata. initdata builds ChildList synchronously and
 * starts an asynchronous request for the current user's avatar path. Tapping a friend, once a
 * token exists, installs a RongIM user-info provider that covers that friend and the current user,
 * starts a private chat and stores the friend's ids in preferences. ChildList is filled only in
 * initdata, so initdata must run again after GroupList changes.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.BaseMypicture;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab2_framg.RongYunUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HaoYouExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater li;
	private List<GetHaoYou> GroupList;
	/**
	 * ChildList.get(i) holds the friends of GroupList.get(i); the two lists have to stay the same
	 * length and in the same order.
	 */
	private List<List<Friends>> ChildList;
	private Context context;
	private MyHolder mh1;
	/**
	 * myAvatar is never bound to a row; only its Data field is used, to hold the current user's avatar
	 * path from the request in initdata.
	 */
	private MyHolder myAvatar=new MyHolder();
	/**
	 * Supplies the current user's id both to the avatar request and to the user-info provider.
	 */
	private MyReceiver mr=new MyReceiver();


	/**
	 * The receiver is registered before initdata runs, because initdata reads the user id from it;
	 * whoever drops the adapter calls unregister.
	 */
	public HaoYouExpandableAdapter(Context context,List<GetHaoYou> GroupList) {
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		context.registerReceiver(mr, filter);
		li = LayoutInflater.from(context);
		this.context = context;
		this.GroupList = GroupList;
		initdata();

	}

	/**
	 * Call this once only, because Context.unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	public void unregister() {
		context.unregisterReceiver(mr);
	}

	/**
	 * The avatar request is asynchronous, so myAvatar.Data stays unset until the reply arrives. The
	 * child lists are parsed synchronously and are ready when this returns.
	 */
	public void initdata() {
		RequestParams params=new RequestParams();
		params.put("userid",mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetAvatarByUserId, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					BaseMypicture reply=GsonUtils.getInstance().fromJson(str, BaseMypicture.class);
					// Data is replaced only by a non-null value from a success reply; on any other
					// reply it keeps its earlier value.
					if (reply.result.equals("success")) {
						if (reply.Data!=null) {
						myAvatar.Data=reply.Data;
						}
					}
				}
			}
			
			
			
			// A failure is ignored, and myAvatar.Data keeps whatever value it had before.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
			});
		
		
		// Rebuilt from scratch on each call, so a second call drops any earlier child lists.
		ChildList = new ArrayList<List<Friends>>();
		for (int i = 0; i <GroupList.size(); i++) {
			
			// A group whose U_Friend is null gets an empty entry, so ChildList stays indexed by group.
			if (GroupList.get(i).U_Friend!=null) {
			// The anonymous TypeToken subclass keeps the generic List<Friends> type, so Gson
			// builds Friends objects instead of untyped maps.
			List<Friends> friends = GsonUtils.getInstance().fromJson(GroupList.get(i).U_Friend,
					new TypeToken<List<Friends>>() {
					}.getType());
			ChildList.add(friends);
			} else {
				ChildList.add(new ArrayList<Friends>());
			}
		}
		
	};

	@Override
	public int getGroupCount() {
		return GroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ChildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ChildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions and change whenever groups or friends are reordered.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			mh1 = new MyHolder();
			convertView = li.inflate(R.layout.listview_haoyou_title, null);
			mh1.iv = (ImageView) convertView
					.findViewById(R.id.Group_groupImage);
			mh1.tv = (TextView) convertView.findViewById(R.id.Group_groupText);
			convertView.setTag(mh1);
		} else {
			mh1 = (MyHolder) convertView.getTag();
		}
		// The arrow icon shows whether this group is currently expanded or collapsed.
		if (isExpanded) {
			mh1.iv.setBackgroundResource(R.drawable.haoyou_down);
		} else {
			mh1.iv.setBackgroundResource(R.drawable.haoyou_right);
		}
		mh1.tv.setText(GroupList.get(groupPosition).GroupName);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();	
			convertView = li.inflate(R.layout.friend_last, null);
			mh.iv = (ImageView) convertView.findViewById(R.id.FriendLast_iv);
			mh.tv = (TextView) convertView.findViewById(R.id.FriendsLast_tv);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// An empty group reports zero children, so no child row is requested for it; if one is
		// anyway, this check skips binding it.
		if (!ChildList.get(groupPosition).isEmpty()) {
		mh.tv.setText(ChildList.get(groupPosition).get(childPosition).FriendName);
		// Picture must be non-null. An empty value cancels any pending load on the recycled
		// ImageView, so another friend's image cannot land here later, and then shows the default
		// head.
		if (ChildList.get(groupPosition).get(childPosition).Picture.equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(mh.iv);
			mh.iv.setImageDrawable(null);
			mh.iv.setBackgroundResource(R.drawable.my_head);
		}else{
		// The full image address is Constant.mURL followed by the friend's Picture path.
		ImageLoader.getInstance().displayImage(
				Constant.mURL+ChildList.get(groupPosition).get(childPosition).Picture,
				mh.iv);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a token the tap only shows a toast and starts no chat.
				if (!CaocaoApplication.isToken) {
						ToastUtil.showToast(context,"没有获取token");
				} else {
					RongYunUtils.setLocationProvider();
					// The provider is installed before the chat starts, so the chat screen can
					// resolve this friend's and the user's names and avatars.
					getName(groupPosition,childPosition);
					RongIM.getInstance().startPrivateChat(
							context, // 上下文
							String.valueOf(ChildList.get(groupPosition).get(childPosition).FriendUserId), // 好友用户ID
							ChildList.get(groupPosition).get(childPosition).FriendName); // 好友名称

					// Each tap overwrites these two preference keys, so they always hold the
					// friend tapped most recently.
					SPUtils.putInt(context,"FriendsId",ChildList.get(groupPosition).get(childPosition).FriendId);
					SPUtils.putInt(context, "FriendUserId", ChildList.get(groupPosition).get(childPosition).FriendUserId);
				}
			}
		});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child taps are handled by the listener set on each row view.
		return false;
	}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;
	    private String Data;
	}
	
	/**
	 * Each call replaces the provider registered before it, so only the friend tapped most
	 * recently is resolved.
	 */
	private void getName(final int groupPosition,final int childPosition){
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String userId) {
				// Built again on every lookup, so an avatar reply that arrives after the tap is
				// still picked up.
				Uri Mypicture= Uri.parse(Constant.mURL+myAvatar.Data);
				// Uses the group and child positions captured when the row was tapped.
				Uri Yourpicture=Uri.parse(Constant.mURL+ChildList.get(groupPosition).get(childPosition).Picture);
				UserInfo userinfo = null;
				// The current user gets an empty name and their own avatar, the tapped friend their id,
				// name and picture; any other id gets null.
				if (String.valueOf(mr.getUserId()).equals(userId)) {
				   userinfo=new UserInfo(
						userId,
						"",
						Mypicture);   
				}else if (String.valueOf(ChildList.get(groupPosition).get(childPosition).FriendUserId).equals(userId)){
				 userinfo=new UserInfo(
						 String.valueOf(ChildList.get(groupPosition).get(childPosition).FriendUserId),
						 ChildList.get(groupPosition).get(childPosition).FriendName,
						 Yourpicture);
					return userinfo;
				}
				return userinfo;
				}
				}, true);
}
}
