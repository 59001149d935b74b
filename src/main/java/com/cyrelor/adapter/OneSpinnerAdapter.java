/*
 * A plain string adapter: one row per string, shown in spinner_one's text view, with getItem
 * returning the string itself. It has no holder, so every bind looks up the text view again;
 * TwoSpinnerAdapter and ThreeSpinnerAdapter reuse it unchanged.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;

import java.util.List;

public class OneSpinnerAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater li;

	public OneSpinnerAdapter(Context context, List<String> list) {
		li = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = li.inflate(R.layout.spinner_one, null);
		}
		((TextView) convertView.findViewById(R.id.spinnerone_tv)).setText(list.get(position));
		return convertView;
	}
}
