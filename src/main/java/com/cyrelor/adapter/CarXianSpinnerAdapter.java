package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;

/**
 * Feeds a spinner the two fixed strings in arrayStr, one inflated row per string, using the
 * position as the item id.
 */
public class CarXianSpinnerAdapter extends BaseAdapter {

	/**
	 * The array order fixes the positions: index 0 is the first label and index 1 the second, so
	 * getCount is always 2.
	 */
	private String[] arrayStr = { "省内已保车", "异地转保车" };
	private LayoutInflater li;

	public CarXianSpinnerAdapter(Context context) {

		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayStr.length;
	}

	@Override
	public Object getItem(int position) {
		return arrayStr[position];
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
			convertView = li.inflate(R.layout.spinner_car_xian, null);
			mh.tv = (TextView) convertView
					.findViewById(R.id.Spinner_textView);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		
		// Set on every bind so that a recycled row shows the string for its new position.
		mh.tv.setText(arrayStr[position]);
		
		return convertView;
	}

	private class MyHolder {
		private TextView tv;
	}
}
