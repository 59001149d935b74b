/*
 * Lists CarInformationJavaBean records with origin, destination, a review status and the add time.
 * Tapping a row opens VehicleSourceDetailsActivity with that row's CarLineId. The list starts
 * empty and is filled either by setList, which replaces the reference without a refresh, or by
 * setItem, which copies into the current list and refreshes. newestHolder keeps only the
 * locationTv of the most recently inflated row.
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
import com.cyrelor.javabean.CarInformationJavaBean;
import com.cyrelor.tab1_framg.VehicleSourceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CarsSourceInformationAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<CarInformationJavaBean> list = new ArrayList<CarInformationJavaBean>();
	/**
	 * Only its locationTv is ever set, and it points to the location view of the last row created,
	 * not the last row bound.
	 */
	private MyHolder newestHolder = new MyHolder();
	private Context context;

	public CarsSourceInformationAdapter(Context context) {
		li = LayoutInflater.from(context);
		this.context = context;
	}

	public List<CarInformationJavaBean> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
	 * for the view to update.
	 */
	public void setList(List<CarInformationJavaBean> list) {
		this.list = list;
	}

	/**
	 * Empties the current list and refills it from the argument, so the adapter keeps its own list
	 * object, then redraws.
	 */
	public void setItem(List<CarInformationJavaBean> list) {
		if (this.list != null) {
			this.list.clear();
		}
		this.list.addAll(list);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh;

		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.listview_carssourceinformation,
					null);
			mh.start = (TextView) convertView
					.findViewById(R.id.information_lv_startingtv);
			mh.end = (TextView) convertView
					.findViewById(R.id.information_lv_endingtv);
			mh.result = (TextView) convertView
					.findViewById(R.id.information_lv_result);
			mh.date = (TextView) convertView
					.findViewById(R.id.information_lv_timedate);
			mh.locationTv = (TextView) convertView
					.findViewById(R.id.message_tv);
			newestHolder.locationTv = mh.locationTv;
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();

		}

		mh.start.setText(list.get(position).FromArea);
		mh.end.setText(list.get(position).ToArea);
		// Only Passed equal to 1 counts as reviewed; 0 or any other value shows the second label.
		if (list.get(position).Passed == 1) {
			mh.result.setText("已审核");
		} else {
			mh.result.setText("未审核");
		}
		mh.date.setText(list.get(position).AddTime);

		// A new listener is set on each bind, so a recycled row opens the record at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						VehicleSourceDetailsActivity.class);
				// list.get(position) is read at click time, so it uses whatever list the adapter
				// holds then.
				intent.putExtra("CarLineId", list.get(position).CarLineId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class MyHolder {
		private TextView start;
		private TextView end;
		private TextView result;
		private TextView date;
		private TextView locationTv;
	}
}
