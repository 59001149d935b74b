/*
 * Shows the members of one group as a grid of names, with one extra cell at the end that opens
 * HaoYouListActivity for that group id. getCount adds one to the member count, and getView turns
 * the last position into that cell by hiding found_grid_tv1 and showing selecttv instead.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.GroupPerson;
import com.cyrelor.tab2_framg.HaoYouListActivity;

import java.util.ArrayList;
import java.util.List;

public class FoundGridViewAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<GroupPerson> list;
	private Context context;
	private String GroupId;

	public FoundGridViewAdapter(Context context, List<GroupPerson> mlist,
			String GroupId) {
		li = LayoutInflater.from(context);
		// A null list becomes an empty one, so the grid then shows only the extra cell.
		if (mlist == null) {
			list = new ArrayList<GroupPerson>();
		} else
			list = mlist;
		this.context = context;
		this.GroupId = GroupId;
	}

	/**
	 * Replaces the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(List<GroupPerson> mlist) {

		list = mlist;

	}

	public List<GroupPerson> getData() {
		return list;
	}

	@Override
	public int getCount() {
		// One more than the members: with 3 members this returns 4, positions 0 to 2 show names
		// and position 3 is the extra cell.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh = null;
		if (convertView == null) {
			mh = new MyHolder();

			convertView = li.inflate(R.layout.gridview_fragmentfound, parent,
					false);
			mh.tv = (TextView) convertView.findViewById(R.id.found_grid_tv);
			mh.selecttv = (TextView) convertView
					.findViewById(R.id.found_grid_selecttv);

			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// Cells are recycled, so both branches set the visibility of both views and the name text.
		if (position == getCount() - 1) {
			convertView.findViewById(R.id.found_grid_tv1).setVisibility(
					View.GONE);
			mh.selecttv.setVisibility(View.VISIBLE);
			mh.tv.setText("");
		} else {
			convertView.findViewById(R.id.found_grid_tv1).setVisibility(
					View.VISIBLE);
			mh.selecttv.setVisibility(View.GONE);
			mh.tv.setText(list.get(position).UserName);

		}
		// Set on every cell, but its view is visible only in the last cell.
		mh.selecttv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HaoYouListActivity.class);
				intent.putExtra("GroupId", GroupId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class MyHolder {
		private TextView tv;
		private TextView selecttv;

	}

}
