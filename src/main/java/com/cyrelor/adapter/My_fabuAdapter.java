/*
 * Lists the user's releases. Each one is goods (Identify "Goods") or otherwise a car line, and its
 * row shows start and end from a ';'-separated Address, an audit label from State, and the release
 * date. On every bind the look and edit buttons get new listeners that capture that row's item.
 * Each listener opens a screen chosen by the goods flag and passes VehicleID as the id.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.My_Release;
import com.cyrelor.tab4_framg.Edit_CollectActivity;
import com.cyrelor.tab4_framg.LookActivity;
import com.cyrelor.tab4_framg.Look_CarSourceReleaseActivity;
import com.cyrelor.tab4_framg.SeeCollect_GoodsActivity;

import java.util.List;

/**
 * 我的发布: a goods (Identify "Goods") or a car line; look and edit open its screens.
 */
public class My_fabuAdapter extends BaseAdapter {

	private List<My_Release> list;
	private LayoutInflater li;
	private Context context;

	public My_fabuAdapter(Context context, List<My_Release> list) {
		li = LayoutInflater.from(context);
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.my_release_item, null);
			mh.start = (TextView) convertView.findViewById(R.id.information_lv_startingtv);
			mh.end = (TextView) convertView.findViewById(R.id.information_lv_endingtv);
			mh.result = (TextView) convertView.findViewById(R.id.information_lv_result);
			mh.date = (TextView) convertView.findViewById(R.id.id_date);
			// The delete button is made INVISIBLE rather than GONE, so it still takes up its space
			// and the row keeps its layout.
			convertView.findViewById(R.id.id_delete).setVisibility(View.INVISIBLE);
			mh.editBtn = (Button) convertView.findViewById(R.id.id_edit);
			mh.lookBtn = (Button) convertView.findViewById(R.id.id_look);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		final My_Release item = list.get(position);
		// With the appended ';', "A;B" splits to [A, B] and "A" to [A], but an empty Address
		// becomes ";", which split turns into no parts at all; the length checks cover that case.
		String[] address = (item.Address + ";").split(";");
		mh.start.setText(address.length > 0 ? address[0] : "");
		mh.end.setText(address.length > 1 ? address[1] : "");
		// Only State 1 reads as audited; any other value shows as unaudited.
		mh.result.setText(item.State == 1 ? "已审核" : "未审核");
		mh.date.setText(item.ReleaseDatetime);
		// Any Identify other than exactly "Goods" (case-sensitive, or null) is treated as a car
		// line.
		final boolean goods = "Goods".equals(item.Identify);
		mh.lookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (goods) {
					intent = new Intent(context, SeeCollect_GoodsActivity.class);
					intent.putExtra("goodsId", item.VehicleID);
				} else {
					intent = new Intent(context, LookActivity.class);
					// Here CarLineId goes through Integer.valueOf, while the edit branch passes
					// VehicleID unchanged, so each extra's type must match what its screen reads.
					intent.putExtra("CarLineId", Integer.valueOf(item.VehicleID));
				}
				context.startActivity(intent);
			}
		});
		mh.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (goods) {
					intent = new Intent(context, Edit_CollectActivity.class);
					intent.putExtra("goodsId", item.VehicleID);
				} else {
					intent = new Intent(context, Look_CarSourceReleaseActivity.class);
					intent.putExtra("CarLineId", item.VehicleID);
				}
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
		private Button editBtn;
		private Button lookBtn;
	}
}
