/*
 * Lists the friends of the user whose id arrives as the "UserId" Intent extra. onCreate reads the
 * extras in initView, then getData posts that id as an integer. On a success result it builds a
 * HaoYouGroupAdapter over the parsed GetHaoYou list.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.HaoYouGroupAdapter;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

public class HaoYouGroup extends Activity {

	private ListView lv;
	private String UserId;
	private List<GetHaoYou> GroupList;
	private int FriendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hao_you_group);
		CaocaoApplication.mList.add(this);

		initView();
		getData();
	}

	private void initView() {
		UserId = getIntent().getStringExtra("UserId");
		FriendId = getIntent().getExtras().getInt("friendid");
		lv = (ListView) findViewById(R.id.haoyoougroup_lv);

	}

	private void getData() {
		RequestParams params = new RequestParams();
		// UserId must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// for anything else, including a missing extra.
		params.put("UserId", Integer.parseInt(UserId));
		HttpUtils.getInstance().post(Constant.GetUFriend, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						BaseInfo info = GsonUtils.getInstance().fromJson(json,
								BaseInfo.class);
						if (info.result.equals("success")) {
							GroupList = GsonUtils
									.getInstance()
									.fromJson(
											info.Data,
											new TypeToken<List<GetHaoYou>>() {
											}.getType());

							if (GroupList != null) {
								// A new adapter is built on each successful load, with the user id
								// parsed to an int again.
								HaoYouGroupAdapter adapter = new HaoYouGroupAdapter(
										HaoYouGroup.this, GroupList,
										Integer.parseInt(UserId));
								lv.setAdapter(adapter);
							}
							// This check runs after the adapter is set. A success whose Msg is
							// exactly "没有数据！" is toasted and clears the list, even if Data parsed
							// to a non-null list.
							if ("没有数据！".equals(info.Msg)) {
								ToastUtil.showToast(HaoYouGroup.this, info.Msg);
								lv.setAdapter(null);
							}

						} else {
							ToastUtil.showToast(HaoYouGroup.this, info.Msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(HaoYouGroup.this, "检查网络");

					}

				});

	}

	/**
	 * Has the public void (View) shape Android requires for a layout onClick handler, and it only
	 * closes the screen.
	 */
	public void OnBack(View v) {
		finish();
	}
}
