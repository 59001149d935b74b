package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.ReleaseTypeSpinnerAdapter;
import com.cyrelor.javabean.CarJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Lets the user pick a car type from a server list and returns it to the caller with result code
 * 12.
 */
public class ReleaseTypeActivity extends Activity {

	private Spinner spinner;
	private List<CarJavaBean> carList = new ArrayList<CarJavaBean>();

	private MyHolder mh = new MyHolder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_type);
		CaocaoApplication.mList.add(this);

		initView();
		getData();
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.releasetype_spinner);
	}

	private void getData() {
		HttpUtils.getInstance().get(Constant.GETCARTYPE,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// With a null body, carList stays the empty list it was declared with, so
						// the spinner still gets an adapter.
						if (responseBody != null) {
							String json = new String(responseBody);
							carList = GsonUtils.getInstance().fromJson(
									json,
									new TypeToken<List<CarJavaBean>>() {
									}.getType());
						}
						ReleaseTypeSpinnerAdapter adapter = new ReleaseTypeSpinnerAdapter(
								ReleaseTypeActivity.this, carList);
						spinner.setAdapter(adapter);
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Stores the toString of whatever the adapter returns for this
								// position.
								mh.carName = parent.getItemAtPosition(position).toString();

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						ToastUtil.showToast(ReleaseTypeActivity.this, "数据解析错误");

					}
				});

	}

	// 保存
	public void TypeButton(View v) {
		// carName is null until a selection callback has fired. The launching intent is reused as
		// result data, so its own extras go back too.
		getIntent().putExtra("carName", mh.carName);
		this.setResult(12, getIntent());
		finish();
	}

	private class MyHolder {
		private String carName;
	}
}
