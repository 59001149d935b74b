/*
 * Backs a list of ApiResult groups, one row per item showing GroupName, and reuses rows through a
 * holder stored in each row's tag. setData only swaps the list reference, so the caller must call
 * notifyDataSetChanged itself for the list to redraw.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.ApiResult;

import java.util.List;

/**
 * 群组列表：每行一个群组名称，列表可以为空（null）。
 */
public class GroupListAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<ApiResult> list;

	public GroupListAdapter(Context context, List<ApiResult> list) {
		li = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<ApiResult> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this and getView assume a non-null list; they are only reached for
		// positions below getCount, which is 0 when the list is null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.de_item_group, parent, false);
			mh.tv = (TextView) convertView.findViewById(R.id.group_adaper_name);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		mh.tv.setText(list.get(position).GroupName);
		return convertView;
	}

	private class MyHolder {
		private TextView tv;
	}
}
