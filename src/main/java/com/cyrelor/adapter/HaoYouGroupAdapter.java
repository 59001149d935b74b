/*
 * Backs a list of friend groups, one row per GetHaoYou showing its GroupName, with views recycled
 * through a holder kept in each row's tag. The list is held by reference and must not be null,
 * because getCount reads its size directly.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.GetHaoYou;

import java.util.List;

/**
 * 好友分组列表：每行一个分组名称，点击由使用它的界面处理。
 */
public class HaoYouGroupAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<GetHaoYou> GroupList;

	public HaoYouGroupAdapter(Context context, List<GetHaoYou> GroupList,
			int UserId) {
		li = LayoutInflater.from(context);
		this.GroupList = GroupList;
	}

	@Override
	public int getCount() {
		return GroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		// A new row is inflated and given a holder only when no recycled view is passed in; a
		// recycled row keeps its cached views and just gets new text.
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.listview_haoyou, parent, false);
			mh.iv = (ImageView) convertView.findViewById(R.id.lv_haoyou_image);
			mh.tv = (TextView) convertView.findViewById(R.id.lv_haoyou_text);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		mh.tv.setText(GroupList.get(position).GroupName);
		return convertView;
	}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;
	}
}
