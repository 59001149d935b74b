/*
 * Shows balance records as rows with a fixed icon, the Describe text, the DateTime and a signed
 * Money amount, reusing inflated rows through a MyHolder tag. The sign comes from comparing
 * Describe with one fixed label: a match prints "+" and anything else prints "-".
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
import com.cyrelor.javabean.Banlance;

import java.util.List;

public class BalanceAdapter extends BaseAdapter{
	
	private LayoutInflater li;
	private List<Banlance> list;
	
	public BalanceAdapter(Context context,List<Banlance> banlancelist) {
		li = LayoutInflater.from(context);
		this.list=banlancelist;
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
		if(convertView==null)
		{
			// A null root means the layout's own root layout params are not applied; the ListView
			// gives the row default params.
			convertView=li.inflate(R.layout.listview_balance, null);
			mh=new MyHolder();
			mh.image=(ImageView) convertView.findViewById(R.id.listview_balance_image);
			mh.title=(TextView) convertView.findViewById(R.id.listview_balance_titile);
			mh.date=(TextView) convertView.findViewById(R.id.listview_balance_date);
			mh.right=(TextView) convertView.findViewById(R.id.listview_banlance_right);
			convertView.setTag(mh);
		}
		else
		{
			mh=(MyHolder) convertView.getTag();
		}
		
		// Every row gets the same drawable whatever the record type.
		mh.image.setBackgroundResource(R.drawable.onecard_chongzhi);
		mh.title.setText(list.get(position).Describe);
		mh.date.setText(list.get(position).DateTime);	
		// Describe must be non-null here. For example, Money 50 shows "+50" when Describe equals
		// the label and "-50" otherwise.
		if(list.get(position).Describe.equals("充值")){
		mh.right.setText("+"+String.valueOf(list.get(position).Money));
		}
		else
		{
			mh.right.setText("-"+String.valueOf(list.get(position).Money));
		}
		return convertView;
	}
	
	private class MyHolder{
		private ImageView image;
		private TextView title;
		private TextView date;
		private TextView right;
	}
}
