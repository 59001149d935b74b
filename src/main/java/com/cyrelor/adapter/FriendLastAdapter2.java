/*
 * Shows friends by name and head picture in the same friend_last row layout as FriendLastAdapter,
 * without its chat or long-press actions. Rows are recycled through a holder kept in the view tag.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendLastAdapter2 extends BaseAdapter

{
	private LayoutInflater li;
	private List<Friends> list;
	private Context context;
	private int  ID;

	public FriendLastAdapter2(Context context, List<Friends> list, int ID) {
		li = LayoutInflater.from(context);
		this.context = context;
		// The caller's list is kept, not copied; after changing it the caller must call
		// notifyDataSetChanged.
		this.list = list;
		this.ID = ID;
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
		// Only a null Picture uses the default head image, with no image left from a recycled row.
		if (list.get(position).Picture == null) {
			// Cancelling first stops a load started for the row's previous friend from finishing
			// into this view later.
			ImageLoader.getInstance().cancelDisplayTask(mh.iv);
			mh.iv.setImageDrawable(null);
			mh.iv.setBackgroundResource(R.drawable.my_head);
		} else {
			ImageLoader.getInstance().displayImage(
					list.get(position).Picture, mh.iv);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so they are looked up only when the row is inflated.
	 */
	private class MyHolder {
		private ImageView iv;
		private TextView tv;

	}

}
