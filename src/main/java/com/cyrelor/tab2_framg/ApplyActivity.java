/*
 * Lists the friend requests sent to the current user and lets the user act on each one. getData
 * posts the user id as "jsid" to Constant.FriendNoticInfo and fills an ApplyAdapter, which calls
 * back into OnClick or OnClicks with the row position stored in the view's tag. OnClick posts that
 * row's Id to FriendNoticAudit and OnClicks posts it to DeleFriendNoticAudit. A successful reply
 * to either sends message 0 to the handler, which calls getData again. The field list is shared:
 * the adapter displays it, and the click handlers look up request ids in it, so row positions must
 * match the last loaded list.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.ApplyAdapter;
import com.cyrelor.javabean.Apply;
import com.cyrelor.javabean.ApplyBase;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class ApplyActivity extends Activity implements ApplyAdapter.CallBack {

	private ImageView back;
	private MyReceiver mr;
	private List<Apply> list;
	private ListView lv;
	private Context mContext;
	/**
	 * 1 until a non-null list creates the adapter; later loads reuse that adapter through getData
	 * and notifyDataSetChanged. Back to 1 when a null list clears the view.
	 */
	int adapterState=1;
	/**
	 * Built once on the first non-null load and kept afterwards, so reloads update it in place
	 * instead of replacing it.
	 */
	ApplyAdapter adapter;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 triggers a reload; any other message is ignored.
			if (msg.what == 0) {
				getData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		CaocaoApplication.mList.add(this);
		initView();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
		mContext = this;
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.ApplyActivity_lv);
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The request is keyed on the current user's id, taken from the receiver registered in
		// initView.
		params.put("jsid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.FriendNoticInfo, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if(responseBody!=null){
							String json=new String(responseBody);
							ApplyBase base=GsonUtils.getInstance().fromJson(json, ApplyBase.class);
							if(base.result.equals("success")){
									// Replaces the whole list on each load; the click handlers
									// index into this new list.
									list=GsonUtils.getInstance().fromJson(base.Data,new TypeToken<List<Apply>>(){}.getType());
									if(list==null){
										lv.setAdapter(null);
										adapterState=1;
									}else {
										if(adapterState==1){
											adapter=new ApplyAdapter(ApplyActivity.this, list, ApplyActivity.this);
											lv.setAdapter(adapter);
											adapterState=2;
										}else{
											// Hands the new list to the existing adapter;
											// notifyDataSetChanged then makes the ListView redraw
											// its rows from it.
											adapter.setData(list);
											adapter.notifyDataSetChanged();
										}
									}
							}else{
								ToastUtil.showToast(ApplyActivity.this,base.Msg);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastUtil.showToast(ApplyActivity.this,"检查网络");
					}
				});
	}

	@Override
	public void OnClick(View v) {
		// The adapter stores the row position as an Integer tag; for example, tapping the second
		// row gives tag 1, so list.get(1).Id is sent as fnid.
		int position = (Integer) v.getTag();
		RequestParams params = new RequestParams();
		params.put("fnid", list.get(position).Id);
		HttpUtils.getInstance().post(Constant.FriendNoticAudit, params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody!=null){
					String json=new String(responseBody);
					Log.e("好友申请同意", json);
					BaseInfo base=GsonUtils.getInstance().fromJson(json, BaseInfo.class);
					if(base.result.equals("success")){
						ToastUtil.showToast(mContext, base.Msg);
						// Queues a reload, so the handled request drops out of the list once the
						// server returns the updated set.
						handler.sendEmptyMessage(0);
					}else{
						ToastUtil.showToast(mContext, base.Msg);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(mContext, "检查网络");
			}
		});
	}

	@Override
	public void OnClicks(View v) {
		// Reads the position the same way as OnClick; only the endpoint differs.
		int position = (Integer) v.getTag();
		RequestParams params = new RequestParams();
		params.put("fnid", list.get(position).Id);
		HttpUtils.getInstance().post(Constant.DeleFriendNoticAudit, params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody!=null){
					String json=new String(responseBody);
					Log.e("好友申请不同意", json);
					BaseInfo base=GsonUtils.getInstance().fromJson(json, BaseInfo.class);
					if(base.result.equals("success")){
						ToastUtil.showToast(mContext, base.Msg);
						handler.sendEmptyMessage(0);
					}else{
						ToastUtil.showToast(mContext, base.Msg);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(mContext, "检查网络");
			}
		});
	}
}
