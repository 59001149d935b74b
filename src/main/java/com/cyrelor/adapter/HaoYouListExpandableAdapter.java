/*
 * Backs a two-level list: each GetHaoYou is a group header, and its friends come from parsing that
 * group's U_Friend JSON into Friends once, in the constructor. ChildList runs parallel to
 * GroupList, index for index, so the child lookups rely on GroupList not changing after
 * construction. Headers show the group name with an arrow that follows the expanded state, and
 * children show a friend's name and picture.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（按分组），从群组详情成员表格的末格打开。
 */
public class HaoYouListExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater li;
	private List<GetHaoYou> GroupList;
	/**
	 * Holds one entry per group. It is filled only in the constructor and never rebuilt.
	 */
	private List<List<Friends>> ChildList = new ArrayList<List<Friends>>();

	public HaoYouListExpandableAdapter(Context context,
			List<GetHaoYou> GroupList, String GroupId) {
		li = LayoutInflater.from(context);
		this.GroupList = GroupList;
		for (int i = 0; i < GroupList.size(); i++) {
			List<Friends> friends = GsonUtils.getInstance().fromJson(
					GroupList.get(i).U_Friend,
					new TypeToken<List<Friends>>() {
					}.getType());
			// A null parse result, such as from a null U_Friend, becomes an empty list, which
			// keeps the indexes aligned and makes getChildrenCount return 0 for that group.
			ChildList.add(friends == null ? new ArrayList<Friends>() : friends);
		}
	}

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
		// Ids are only positions, so they do not stay the same when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.listview_haoyou_title, parent, false);
			mh.iv = (ImageView) convertView.findViewById(R.id.Group_groupImage);
			mh.tv = (TextView) convertView.findViewById(R.id.Group_groupText);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// The arrow is set on every bind, not only when the row is inflated, because a recycled
		// header may come from a group in the other state.
		mh.iv.setBackgroundResource(isExpanded ? R.drawable.haoyou_down
				: R.drawable.haoyou_right);
		mh.tv.setText(GroupList.get(groupPosition).GroupName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.friend_last, parent, false);
			mh.iv = (ImageView) convertView.findViewById(R.id.FriendLast_iv);
			mh.tv = (TextView) convertView.findViewById(R.id.FriendsLast_tv);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		Friends friend = ChildList.get(groupPosition).get(childPosition);
		mh.tv.setText(friend.FriendName);
		if (friend.Picture.equals("")) {
			mh.iv.setImageResource(R.drawable.my_head);
		} else {
			// Picture is relative, so Constant.mURL is put in front of it; an empty Picture shows
			// the bundled head image.
			ImageLoader.getInstance().displayImage(Constant.mURL + friend.Picture, mh.iv);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false marks every friend row as not selectable.
		return false;
	}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;
	}
}
