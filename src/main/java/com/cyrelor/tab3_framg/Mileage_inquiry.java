package com.cyrelor.tab3_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class Mileage_inquiry extends Activity {

	private WebView webView;
	String url;
	private ImageView mBack;
	private int id;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mileage_inquiry);
		CaocaoApplication.mList.add(this);

		initView();
		getTool();
		findViewById(R.id.intnet).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkout();
			}
		});
	}

	private void initView() {
		mContext = this;
		id = getIntent().getExtras().getInt("url");
		webView = (WebView) findViewById(R.id.webviw);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new webViewClient());
		// 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// 下面代码所用来解决缩小问题
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getTool() {
		RequestParams params = new RequestParams();
		params.put("toolid", id);
		HttpUtils.getInstance().post(Constant.ADDTOOL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject json) {
						super.onSuccess(statusCode, headers, json);
						if (JsonUtils.getString(json, "result").equals(
								"success")) {
							url = JsonUtils.getSecondJsonString(json, "Data",
									"LinkUrl");

							String html = "<html><body bgcolor=\"black\"> <br/><embed src=\""
									+ url
									+ "\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";

							String mimeType = "text/html";
							// Encoding
							String encoding = "utf-8";
							webView.loadDataWithBaseURL("null", html, mimeType,
									encoding, "");

							Log.e("Url", url);
							webView.loadUrl(url);

						} else {
							ToastUtil.showToast(mContext,
									JsonUtils.getString(json, "Msg"));

						}
					}
				});
	}

	public void checkout() {
		if (url == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
