/*
 * Shows saved collection entries, each with start and end places taken from its Address, a review
 * status, a release date, and delete and view buttons. Deleting asks for confirmation in an
 * AlertDialog, then posts the entry's ID to the DELCOLL endpoint through HttpUtils and drops the
 * row locally at once, without waiting for the reply. Viewing picks the goods or the cars detail
 * screen from the Identify field and passes VehicleID as a string.
 */
package com.cyrelor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.Collects;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab4_framg.SeeCollect_CarsActivity;
import com.cyrelor.tab4_framg.SeeCollect_GoodsActivity;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter {

	private List<Collects> list = new ArrayList<Collects>();
	private LayoutInflater li;
	private Context context;

	public CollectAdapter(Context context, List<Collects> list) {
		li = LayoutInflater.from(context);
		this.context = context;
		// The items are copied into the adapter's own list, so later changes to the caller's list
		// do not appear here, and removals here do not change it.
		this.list.addAll(list);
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
			mh.start = (TextView) convertView
					.findViewById(R.id.information_lv_startingtv);
			mh.end = (TextView) convertView
					.findViewById(R.id.information_lv_endingtv);
			mh.result = (TextView) convertView
					.findViewById(R.id.information_lv_result);
			mh.date = (TextView) convertView.findViewById(R.id.id_date);
			mh.deleBtn = (Button) convertView.findViewById(R.id.id_delete);
			mh.editBtn = (Button) convertView.findViewById(R.id.id_edit);
			// The edit button is hidden but still takes up space in the row; it gets no listener.
			mh.editBtn.setVisibility(View.INVISIBLE);
			mh.lookBtn = (Button) convertView.findViewById(R.id.id_look);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		String address = list.get(position).Address;
		// Address is expected in the form "start;end". For example, "A;B" splits into ["A","B"],
		// which fill the start and end views. A null or empty address leaves both views untouched.
		if (address != null && !address.equals("")) {
			String[] sourceStrArray = address.split(";");
			mh.start.setText(sourceStrArray[0]);
			mh.end.setText(sourceStrArray[1]);
		}

		// Only State equal to 1 is shown as reviewed; any other value shows the second label.
		if (list.get(position).State == 1) {
			mh.result.setText("已审核");
		} else {
			mh.result.setText("未审核");
		}
		mh.date.setText(list.get(position).ReleaseDatetime);

		mh.deleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound, and the listener is set again on
				// each bind so recycled rows use their new position.
				deleteListViewItem(position);
			}
		});

		mh.lookBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewListViewItem(position);
			}
		});

		return convertView;
	}

	private void deleteListViewItem(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle("警告")
				.setMessage("确定要删除该记录");
		// The record is changed only after the user confirms; the negative button just dismisses
		// the dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// delete must run before list.remove because it reads list.get(position).ID.
				// Removing first would send the ID of the entry that moved into that slot.
				delete(position);
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void viewListViewItem(final int position) {
		// Identify must be non-null. Only the exact text "Goods" opens the goods screen; any other
		// value opens the cars screen.
		if (list.get(position).Identify.equals("Goods")) {
			Intent intent = new Intent(context, SeeCollect_GoodsActivity.class);
			// Appending "" turns VehicleID into a String extra, so the receiving screen must read
			// it as a string.
			intent.putExtra("goodsId", list.get(position).VehicleID + "");
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SeeCollect_CarsActivity.class);
			intent.putExtra("CarLineId", list.get(position).VehicleID + "");
			context.startActivity(intent);
		}
	}

	private void delete(final int position) {
		RequestParams params = new RequestParams();
		// Only the entry's ID is sent. The request is asynchronous, so the local list has already
		// changed before any reply arrives.
		params.put("ID", list.get(position).ID);
		// The toast appears when the server answers with a JSON object.
		HttpUtils.getInstance().post(Constant.DELCOLL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						ToastUtil.showToast(context, "删除成功");
						super.onSuccess(statusCode, headers, response);
					}
				});
	}

	private class MyHolder {
		private TextView start;
		private TextView end;
		private TextView result;
		private TextView date;
		private Button deleBtn;
		private Button editBtn;
		private Button lookBtn;
	}
}
