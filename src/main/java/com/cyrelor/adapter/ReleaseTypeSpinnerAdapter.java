/*
 * Adapts a list of CarJavaBean to a spinner, showing each CarTypeName in the platform's simple
 * dropdown row. getView draws both the closed spinner and its dropdown, because BaseAdapter's
 * getDropDownView falls back to getView.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.javabean.CarJavaBean;

import java.util.List;

/**
 * The car types of ReleaseTypeActivity's spinner. getItem gives the type's name, which the caller
 * keeps as the picked car name.
 */
public class ReleaseTypeSpinnerAdapter extends BaseAdapter {

	private List<CarJavaBean> list;
	private LayoutInflater li;

	public ReleaseTypeSpinnerAdapter(Context context, List<CarJavaBean> list) {
		this.list = list;
		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).CarTypeName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this platform layout is itself a text view, which is why the row is cast
			// directly instead of looked up by id.
			convertView = li.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position).CarTypeName);
		return convertView;
	}
}
