/*
 * Lists the current user's orders in a pull-to-refresh list. onCreate registers the user-id
 * receiver and then loads the list, and each pull reruns the same load. Every successful load
 * parses the response's Data string into MyOrdersBean items and builds a new MyOrdersAdapter
 * around them. Load-more is turned off, which is why onLoadMore is empty.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.common.logging.Log;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Collect;
import com.cyrelor.javabean.MyOrdersBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.refreshlistview.RefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends Activity implements
		RefreshListView.RefreshListViewListener {

	private ImageView back;
	private MyOrdersAdapter adapter;
	/**
	 * Replaced on every successful load; the adapter holds this same list object.
	 */
	private List<MyOrdersBean> list;// 数据集合
	/**
	 * Supplies the user id for the request; it is registered in getBroadcast and unregistered in
	 * onDestroy.
	 */
	private MyReceiver mr;// 广播
	private Context context;// 上下文
	private RefreshListView ordersList;// 订单列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		CaocaoApplication.mList.add(this);

		context = this;
		back = (ImageView) findViewById(R.id.iv_back_order);
		ordersList = (RefreshListView) findViewById(R.id.information_lv);// 实例化列表
		ordersList.setOnRefreshListViewListener(this);// 设置刷新监听
		// With load-more off, only pull-to-refresh triggers getData after the first load.
		ordersList.setPullLoadEnable(false);// 关闭加载更多

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();// 销毁当前页面
			}
		});

		// Must come before getData, which reads mr.getUserId() when it builds the request.
		getBroadcast();// 注册广播
		getData();// 获取数据
	}

	/**
	 * 注册广播接收器
	 */
	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	/**
	 * 获取订单数据
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("Userid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetMyOrders, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.e("我的订单", json);
						Collect mCollect = GsonUtils.getInstance().fromJson(
								json, Collect.class);
						// 判断是否成功
						if (mCollect.result.equals("true")) {
							// 解析jason数据
							list = GsonUtils
									.getInstance()
									.fromJson(
											mCollect.Data,
											new TypeToken<List<MyOrdersBean>>() {
											}.getType());

							adapter = new MyOrdersAdapter(context, list);
							ordersList.setAdapter(adapter);// 设置适配器
							// stopRefresh is called here and in onFailure, ending the refresh
							// started by the pull gesture.
							ordersList.stopRefresh();// 停止刷新
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ordersList.stopRefresh();// 停止刷新
						ToastUtil.showToast(context, "获取数据失败");
					}
				});

	}

	@Override
	public void onRefresh() {
		// A refresh reloads the whole list rather than merging new rows into it.
		getData();
	}

	@Override
	public void onLoadMore() {
	}

}
