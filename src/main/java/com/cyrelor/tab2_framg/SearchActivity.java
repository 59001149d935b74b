/*
 * Searches for friends by keyword and lists the matches. Typing into the search box shows a hint
 * view that repeats the text. Tapping that view or the search icon runs Search, which posts the
 * keyword and fills the list with a SearchAdapter built from the results and the current user's id
 * from the launching intent.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.SearchAdapter;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.SearchJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 搜索界面
 * 
 * 
 */
public class SearchActivity extends Activity implements TextWatcher {
	private TextView searchTv;
	private ListView lv; // 搜索结果列表
	private EditText et; // 搜索关键字
	private Context mContext;
	private ImageView mSearch;
	private List<SearchJavaBean> list;
	/**
	 * Current user's id from the myuserid extra, passed to each SearchAdapter; it is 0 if the
	 * extra is absent.
	 */
	private int myuserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		CaocaoApplication.mList.add(this);
		initView();
	}

	/**
	 * 加载初始化控件
	 */
	private void initView() {
		mContext = this;
		myuserid = this.getIntent().getExtras().getInt("myuserid");

		mSearch = (ImageView) findViewById(R.id.search_searchimage);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Search(); // 搜索
			}
		});

		searchTv = (TextView) findViewById(R.id.search_searchtextview);
		// The hint view runs the same Search as the icon, so either one can start a search.
		searchTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Search(); // 搜索
			}
		});

		lv = (ListView) findViewById(R.id.search_lv);
		et = (EditText) findViewById(R.id.search_searchEdit);
		et.addTextChangedListener(this);
	}

	/**
	 * 搜索查询
	 */
	private void Search() {
		// Empty input is refused with a toast and no request is sent. Input made only of spaces is
		// not empty here and is still posted.
		if (et.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请输入要查询的内容");
		} else {
			RequestParams params = new RequestParams();
			params.put("keywords", et.getText().toString());
			HttpUtils.getInstance().post(Constant.SerchFriend, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							BaseInfo base = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							Log.e("搜索好友", json);
							if (base.result.equals("success")) {
								// On success, a non-null Msg is taken as a notice in place of
								// results: it is shown and the list keeps its old contents. Data
								// is parsed only when Msg is null.
								if (base.Msg != null) {
									ToastUtil.showToast(SearchActivity.this,
											base.Msg);
								} else {
									list = GsonUtils
											.getInstance()
											.fromJson(
													base.Data,
													new TypeToken<List<SearchJavaBean>>() {
													}.getType());
									// Each search sets a new adapter, so earlier results are
									// dropped.
									if (list != null) {
										SearchAdapter adapter = new SearchAdapter(
												SearchActivity.this, list,
												myuserid);
										lv.setAdapter(adapter);
									}
								}
							} else {
								ToastUtil.showToast(SearchActivity.this,
										base.Msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A network failure only shows a toast; the old results stay.
							ToastUtil.showToast(mContext, "检查网络");
						}
					});
		}
	}

	/**
	 * 当界面跳转之后 实现返回
	 * 
	 * @param v
	 */
	public void OnBack(View v) {
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Hides the hint before every edit; onTextChanged then shows it again unless the box is
		// now empty.
		searchTv.setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().isEmpty()) {
			searchTv.setVisibility(View.GONE);
		} else {
			searchTv.setVisibility(View.VISIBLE);
			// For example, typing ab shows the search prefix followed by ab.
			searchTv.setText("搜索好友:" + s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
