/*
 * Shows each MyOrdersBean as a row with its route, audit status and add time, plus view and delete
 * buttons. The view button opens Source_of_GoodsdtailActivity with the row's GoodsId and Status as
 * string extras. The delete button asks for confirmation, posts the row's Id, and on a "true"
 * reply removes the row from the held list and refreshes. The adapter keeps the list reference it
 * was given, so removals also change the list held by MyOrderActivity.
 */
package com.cyrelor.tab4_framg;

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

import com.baidu.android.common.logging.Log;
import com.cyrelor.R;
import com.cyrelor.javabean.BaseOrdersBean;
import com.cyrelor.javabean.MyOrdersBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.Source_of_GoodsdtailActivity;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的订单actiity适配器
 **/

public class MyOrdersAdapter extends BaseAdapter {
	List<MyOrdersBean> list;
	LayoutInflater inflater;
	Context context;
	/**
	 * Scratch text reused by every getView call; it only holds the last row's label.
	 */
	String status;

	public MyOrdersAdapter(Context context, List<MyOrdersBean> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	/**
	 * Empties the held list in place and copies the new items into it, so the list object stays
	 * the one passed to the constructor.
	 */
	public void setItem(List<MyOrdersBean> list) {
		if (this.list != null) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
		if (this.list == null) {
			ToastUtil.showToast(context, "暂无订单");// 调用显示toast
		}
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
		// The row's position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		// A new row is inflated once and its views are cached in the tag; recycled rows reuse the
		// cached views without calling findViewById.
		if (convertView == null) {
			mh = new MyHolder();
			convertView = inflater.inflate(R.layout.my_orders_item, null);

			// 出发地目的地
			mh.startAndEnd = (TextView) convertView.findViewById(R.id.start_end_area);
			// 状态和时间
			mh.statusAndTime = (TextView) convertView.findViewById(R.id.status_and_addtime);
			mh.watch = (Button) convertView.findViewById(R.id.watch);// 查看按钮
			mh.delete = (Button) convertView.findViewById(R.id.delete);// 删除按钮

			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}

		mh.startAndEnd.setText(list.get(position).StartEndArea);
		// Status 0 shows 未审核 (not reviewed) and any other value shows 已审核 (reviewed).
		if (list.get(position).Status == 0) {
			status = "未审核";
		} else {
			status = "已审核";
		}
		mh.statusAndTime.setText("审核状态:" + status + "     发布时间"
				+ list.get(position).AddTime);

		// 添加查看按钮监听
		mh.watch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Source_of_GoodsdtailActivity.class);
				// Both ids are sent as strings by appending "" to them.
				intent.putExtra("goodsId", list.get(position).GoodsId + "");
				intent.putExtra("state", list.get(position).Status + "");
				context.startActivity(intent);
			}
		});

		// 删除按钮
		mh.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteOrders(position);
			}
		});

		return convertView;
	}

	/**
	 * 删除我的订单
	 * 
	 * @param position
	 */
	private void deleteOrders(final int position) {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
		builder2.setIcon(android.R.drawable.ic_dialog_alert);
		builder2.setTitle("警告").setMessage("确定要删除该记录");
		builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				RequestParams params = new RequestParams();
				// The server deletes by the bean's Id, not by its GoodsId.
				params.put("Id", list.get(position).Id);

				HttpUtils.getInstance().post(Constant.DeleOrder, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								ToastUtil.showToast(context, "删除失败,请检查网络");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// A null body is ignored, so nothing is shown and no row is
								// removed.
								if (responseBody != null) {
									String json = new String(responseBody);
									Log.e("删除订单", json);
									BaseOrdersBean base = GsonUtils.getInstance().fromJson(
											json, BaseOrdersBean.class);
									// 判断网络请求是否成功
									if (base.result.equals("true")) {
										ToastUtil.showToast(context, "删除成功");
										list.remove(position);
										notifyDataSetChanged();
									} else {
										ToastUtil.showToast(context, "删除失败");
									}
								}
							}
						});
			}
		});
		builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder2.show();
	}

	private class MyHolder {
		private TextView startAndEnd;// 出发目的地
		private TextView statusAndTime;// 状态和回复时间
		private Button watch;// 查看
		private Button delete;// 删除
	}

}
