/*
 * Shows the mall's trucks, one row each with picture, name, type, brand and guide price. Tapping a
 * row's click area opens Truck_DetailActivity. setItem replaces the contents with a copy of the
 * given list (null gives an empty list) and refreshes; removeAllView empties it and refreshes.
 * Because the adapter owns its copy, later changes to the caller's list don't reach it.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.TruckItem;
import com.cyrelor.tab1_framg.Truck_DetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's trucks; a tap opens the truck's details by its TrucksID.
 */
public class Shop_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater li;
	private List<TruckItem> list = new ArrayList<TruckItem>();

	public Shop_Adapter(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setItem(List<TruckItem> items) {
		list = new ArrayList<TruckItem>();
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void removeAllView() {
		list.clear();
		notifyDataSetChanged();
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
		MyHolder mh;
		if (convertView == null) {
			convertView = li.inflate(R.layout.shangcheng_item, null);
			mh = new MyHolder();
			mh.ll = (LinearLayout) convertView.findViewById(R.id.ll_click);
			mh.image = (ImageView) convertView.findViewById(R.id.my_order_item_iv);
			mh.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			mh.type = (TextView) convertView.findViewById(R.id.tv_xingshi_licheng);
			mh.brand = (TextView) convertView.findViewById(R.id.tv_jing_zhun);
			mh.price = (TextView) convertView.findViewById(R.id.tv_my_item_price);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		final TruckItem item = list.get(position);
		// PicPath is loaded as it stands, with no base address in front, so it must already be a
		// full URL.
		ImageLoader.getInstance().displayImage(item.PicPath, mh.image);
		mh.title.setText(item.Name);
		mh.type.setText(item.TypeName);
		mh.brand.setText(item.BrandName);
		// GuidePrice is shown as given with 万 appended, so "12.5" reads 12.5万.
		mh.price.setText(item.GuidePrice + "万");
		// The listener goes on ll rather than the whole row and is rebuilt on each bind, so a
		// recycled row opens the truck it currently shows.
		mh.ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Truck_DetailActivity.class);
				// TrucksID is sent as a String (42 becomes "42"), so the detail screen must read
				// it as a string extra.
				intent.putExtra("TrucksID", String.valueOf(item.TrucksID));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class MyHolder {
		private LinearLayout ll;
		private ImageView image;
		private TextView title;
		private TextView type;
		private TextView brand;
		private TextView price;
	}
}
