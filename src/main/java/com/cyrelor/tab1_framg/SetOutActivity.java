/*
 * Fills three spinners in a cascade: provinces load on creation, choosing a province loads its
 * cities, and choosing a city loads its areas. One shared listener records each choice and starts
 * the next level's request. The button returns the three names as extras with result code 100.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.OneSpinnerAdapter;
import com.cyrelor.adapter.ThreeSpinnerAdapter;
import com.cyrelor.adapter.TwoSpinnerAdapter;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 选择省市区：三级联动，确定后把 provice、city、area 以结果码100返回
 */
public class SetOutActivity extends Activity {

	private Spinner provinceSpinner, citySpinner, areaSpinner;
	/**
	 * Names of the current choices. Each stays null until its spinner reports a selection, and the
	 * button returns whatever they hold at that moment.
	 */
	private String provice, city, area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_out);
		CaocaoApplication.mList.add(this);
		provinceSpinner = (Spinner) findViewById(R.id.setout_spinner1);
		citySpinner = (Spinner) findViewById(R.id.setout_spinner2);
		areaSpinner = (Spinner) findViewById(R.id.setout_spinner3);
		Button ok = (Button) findViewById(R.id.setout_button);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("provice", provice);
				intent.putExtra("city", city);
				intent.putExtra("area", area);
				setResult(100, intent);
				finish();
			}
		});
		// 获取省
		load(Constant.GETPROVICE, null, provinceSpinner);
	}

	/** 取一级列表填入spinner，选中项再带出下一级 */
	private void load(String url, RequestParams params, final Spinner spinner) {
		// The province list loads with null params; the city and area requests pass the parent's
		// name.
		HttpUtils.getInstance().get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				List<String> list = new ArrayList<String>();
				// optString turns every array entry into text, so the adapters always receive
				// strings.
				for (int i = 0; i < response.length(); i++) {
					list.add(response.optString(i));
				}
				// The spinner's identity decides which adapter class wraps the list.
				if (spinner == provinceSpinner) {
					spinner.setAdapter(new OneSpinnerAdapter(SetOutActivity.this, list));
				} else if (spinner == citySpinner) {
					spinner.setAdapter(new TwoSpinnerAdapter(SetOutActivity.this, list));
				} else {
					spinner.setAdapter(new ThreeSpinnerAdapter(SetOutActivity.this, list));
				}
				// A Spinner reports its first item once an adapter is set, so loading the
				// provinces alone runs the whole chain. The first province loads its cities, the
				// first city loads its areas, and the first area is stored.
				spinner.setOnItemSelectedListener(selected);
			}
		});
	}

	private AdapterView.OnItemSelectedListener selected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String name = parent.getItemAtPosition(position).toString();
			RequestParams params = new RequestParams();
			// A selection reported again loads nothing new.
			if (parent == provinceSpinner && !name.equals(provice)) {
				provice = name;
				params.put("strProv", name);
				load(Constant.GETCITY, params, citySpinner);
			} else if (parent == citySpinner && !name.equals(city)) {
				city = name;
				params.put("strCity", name);
				load(Constant.GETAREA, params, areaSpinner);
			} else if (parent == areaSpinner) {
				area = name;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
