/*
 * Fills a list of goods postings, one row each with route, review state, weight, name, time and
 * distance, plus a checkbox for grabbing the order. Binding a row resets the checkbox, tags it
 * with the goods id, then posts the goods and user id to the OrderStatus endpoint; tapping the
 * checkbox posts the same pair to AddMyOrders. Rows are recycled, so both replies touch the
 * checkbox only while its tag still names the same goods. The user id comes from a broadcast
 * receiver registered in the constructor, which stays registered on that context until unregister
 * runs.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.cyrelor.R;
import com.cyrelor.javabean.BaseLocation;
import com.cyrelor.javabean.BaseOrdersBean;
import com.cyrelor.javabean.FindGood;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.Source_of_GoodsdtailActivity;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Find_Goods_ItemAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<FindGood> list = new ArrayList<>();
	private Context context;
	/**
	 * Default checkbox label for a goods that is not yet grabbed.
	 */
	String stasus = "抢单";
	private double langitude;
	public double getLangitude() {
		return langitude;
	}

	public void setLangitude(double langitude) {
		this.langitude = langitude;
	}

	private double latitude;
	private MyReceiver mr;

	/**
	 * The user id sent with every order request is read from this receiver, which listens for
	 * "com.cyrelor.getUserId" on the context given to the constructor.
	 */
	private void getBroadcast() {
	
		mr = new MyReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		context.registerReceiver(mr, filter);

	}

	/** The screen that made this adapter calls this when it is destroyed. */
	public void unregister() {
		context.unregisterReceiver(mr);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Copies the given items into the adapter's own list and redraws, so later changes to the
	 * caller's list do not show until it is passed in again; an empty list clears the rows.
	 */
	public void setItem(List<FindGood> list) {
		if (this.list != null) {
			this.list.clear();		
		}
		this.list.addAll(list);
		notifyDataSetChanged();
		
	
	}
	
	

	public Find_Goods_ItemAdapter(Context context) {
		li = LayoutInflater.from(context);
		this.context = context;
		// Must follow the context assignment above, because registration goes through that field.
		getBroadcast();

	}

	public List<FindGood> getList() {
		return list;
	}

	/**
	 * Unlike setItem, this keeps the caller's list itself and does not redraw, so the caller must
	 * call notifyDataSetChanged.
	 */
	public void setList(List<FindGood> list) {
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
		MyHolder mh = null;
		final MyHolder holder;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.find_goods_item, null);
			mh.start = (TextView) convertView
					.findViewById(R.id.information_lv_startingtv);
			mh.end = (TextView) convertView
					.findViewById(R.id.information_lv_endingtv);

			mh.result = (TextView) convertView
					.findViewById(R.id.information_lv_result);
			mh.weight = (TextView) convertView.findViewById(R.id.id_weight);
			mh.goosName = (TextView) convertView.findViewById(R.id.goods_name);
			mh.date = (TextView) convertView
					.findViewById(R.id.information_lv_timedate);
			mh.grabOne = (CheckBox) convertView.findViewById(R.id.id_grab_one);
			// 到货物之间的距离
			mh.distance = (TextView) convertView.findViewById(R.id.message_tv);

			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// All three checkbox states are reset before the async status request, because a recycled
		// row may still carry the disabled "已抢单" state of another goods.
		mh.grabOne.setText(stasus);
		mh.grabOne.setChecked(false);
		mh.grabOne.setEnabled(true);
		// A reply for the goods this view showed before is dropped once the tag names another.
		mh.grabOne.setTag(list.get(position).GoodsId);
		// 获取抢单状态
		getOrderStatus(list.get(position).GoodsId, mh);
		// The click listener needs a final reference, so the bound holder is copied into holder
		// before the listener is created.
		holder = mh;
		// 抢单
		mh.grabOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// position is the value captured at this bind; the listener is replaced on every
				// bind, so a recycled row posts for the goods it now shows.
				addMyOrders(list.get(position).GoodsId, holder);
			}
		});

		mh.start.setText(list.get(position).FromArea);
		mh.end.setText(list.get(position).ToArea);
		if (list.get(position).Passed == 1) {
			mh.result.setText("已审核");
		}
		if (list.get(position).Passed == 0) {
			mh.result.setText("未审核");
		}
		mh.weight.setText(list.get(position).GoodsWeight + "");// 重量
		mh.goosName.setText(list.get(position).GoodsName);// 名称
		mh.date.setText(list.get(position).AddTime);// 时间

		// Both tests run, as | does not short-circuit, and with Distance null "".equals(null) is
		// just false. Example: Distance "12.5" shows "12.5千米", while null or "" shows "无法计算距离".
		if (list.get(position).Distance == null | "".equals(list.get(position).Distance)) {
			mh.distance.setText("无法计算距离");
		} else {
			mh.distance.setText(list.get(position).Distance + "千米");

		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转详细货物信息
				Intent intent = new Intent(context,
						Source_of_GoodsdtailActivity.class);

				// Both extras are sent as strings, built by appending "" to the fields.
				intent.putExtra("goodsId", list.get(position).GoodsId + "");
				intent.putExtra("state",list.get(position).State+"");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	// 抢单
	private void addMyOrders(final int goodsId, final MyHolder mh) {
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsId);
		// The user id is read from the receiver when the tap happens, so whatever it holds at that
		// moment is sent.
		params.put("Userid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.AddMyOrders, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A null body gives no toast and no checkbox change.
						if (responseBody != null) {
							String json = new String(responseBody);
							Log.e("抢单", json);
							BaseOrdersBean base = GsonUtils.getInstance().fromJson(json,
									BaseOrdersBean.class);
							// Only the exact string "true" counts as success; any other result
							// shows the failure toast and leaves the checkbox as it is.
							if (base.result.equals("true")) {
								ToastUtil.showToast(context, "抢单成功");
								// The toast shows in any case, but the checkbox changes only if
								// the row still shows this goods. The tag holds a boxed Integer,
								// so equals compares values: tag 42 against goodsId 42 is true.
								if (mh.grabOne.getTag().equals(goodsId)) {
									mh.grabOne.setText("已抢单");
									mh.grabOne.setEnabled(false);
								}
							} else {
								ToastUtil.showToast(context, "抢单失败");
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP errors only toast; the checkbox stays enabled, so the
						// user can tap again.
						ToastUtil.showToast(context, "抢单失败,请检查网络");

					}
				});

	}

	/**
	 * Same request shape as addMyOrders; a "true" result disables the checkbox while it still shows
	 * that goods, while failures and other results leave it as it is.
	 */
	private void getOrderStatus(final int goodsId, final MyHolder mh) {
		RequestParams params = new RequestParams();
		params.put("goodsid", goodsId);
		params.put("Userid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.OrderStatus, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							Log.e("抢单状态", json);
							BaseOrdersBean base = GsonUtils.getInstance().fromJson(json,
									BaseOrdersBean.class);
							if (base.result.equals("true") && mh.grabOne.getTag().equals(goodsId)) {

								mh.grabOne.setText("已抢单");
								mh.grabOne.setEnabled(false);

							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	private void getLongth(final int position, final TextView tv) {
		RequestParams params = new RequestParams();
		params.put("goodsid", list.get(position).GoodsId);
		params.put("longitude", String.valueOf(getLangitude()));
		params.put("latitude", String.valueOf(getLatitude()));
		HttpUtils.getInstance().post(Constant.DISTANCE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							System.out.println(json + "position是" + position);
							BaseLocation base = GsonUtils.getInstance().fromJson(json,
									BaseLocation.class);
							if (base.result.equals("success")) {
								tv.setText(base.Data);
							} else {
								tv.setText(base.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Caches a row's views in the view tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class MyHolder {

		private TextView start;
		private TextView end;
		private TextView result;
		private TextView weight;
		private TextView goosName;
		private TextView date;
		private TextView distance;
		private CheckBox grabOne;
	}

}
