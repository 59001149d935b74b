package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Looks up the last reported GPS fix for a plate number and shows it as a marker on an AMap map.
 */
public class GPSActivity extends Activity {

	private Context context;
	private TextView Status;
	private TextView VehicleNo;
	private TextView Speed;
	private TextView GPSTime;
	private EditText code;

	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	private MarkerOptions markerOption;

	private MyHolder mh = new MyHolder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps);
		CaocaoApplication.mList.add(this);
		context = this;

		mapView = (MapView) findViewById(R.id.GPS_map);
		// MapView needs the activity lifecycle forwarded to it: onCreate here, and the rest in
		// onResume, onPause, onDestroy and onSaveInstanceState below.
		mapView.onCreate(savedInstanceState);
		
		initView();
	}

	// 初始化xml页面
	private void initView() {
		code = (EditText) findViewById(R.id.gps_car_code);
		Status = (TextView) findViewById(R.id.Status);
		VehicleNo = (TextView) findViewById(R.id.VehicleNo);
		Speed = (TextView) findViewById(R.id.Speed);
		GPSTime = (TextView) findViewById(R.id.GPSTime);
	}

	public void Button(View v) {
		// Only an empty field is rejected; whitespace-only text is sent as the plate number.
		if (code.getText().toString().isEmpty()) {
			ToastUtil.showToast(context, "请输入车牌号！");
			return;
		} else {

			RequestParams params = new RequestParams();
			params.put("VehicleNo", code.getText().toString());

			HttpUtils.getInstance().get(Constant.GetLastGpsData, params,
					new JsonHttpResponseHandler() {
						@Override
						// 服务交互正常,返回数据
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							// Status "103" is success, "102" is no data and "101" is a query
							// error; any other value leaves the screen unchanged.
							if (JsonUtils.getString(response, "Status").equals(
									"103")) {// 查询成功
							
								mh.Latitude = JsonUtils.getString(response,
										"Latitude");// 返回值 纬度
								mh.Longitude = JsonUtils.getString(response,
										"Longitude");// 返回值 经度
								// The map is shown and set up only when both coordinates are
								// non-empty; the text fields below are filled either way.
								if (!mh.Latitude.isEmpty() && !mh.Longitude.isEmpty()) {
									mapView.setVisibility(View.VISIBLE);
									init();
								}
								
								Status.setText("返回状态:查询成功");
								VehicleNo.setText("车牌号:"
										+ JsonUtils.getString(response,
												"VehicleNo"));
								Speed.setText("当前车速:"
										+ JsonUtils.getString(response, "Speed")
										+ "(km/h)");
								GPSTime.setText("最后一次轨迹点时间:"
										+ JsonUtils.getString(response, "GPSTime"));
								ToastUtil.showToast(context, "查询成功！");

							} else if (JsonUtils.getString(response, "Status")
									.equals("102")) {// 没有查询到数据
								
								
								mapView.setVisibility(View.GONE);
								Status.setText("返回状态:没有查询到数据");
								VehicleNo.setText("车牌号:"
										+ JsonUtils.getString(response,
												"VehicleNo"));
								Speed.setText("");
								GPSTime.setText("");
								ToastUtil.showToast(context, "没有查询到数据");

							} else if (JsonUtils.getString(response, "Status")
									.equals("101")) {// 查询出错
								
								mapView.setVisibility(View.GONE);
								Status.setText("返回状态:查询出错");
								VehicleNo.setText("");
								Speed.setText("");
								GPSTime.setText("");
								ToastUtil.showToast(context, "查询出错");

							}
						}

						// 网络交互失败
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							ToastUtil.showToast(context, "网址链接错误");
						}
					});

		}
	}

	// 返回
	public void OnBack(View v) {
		finish();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map is set up once; every successful query marks its position on it.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setTrafficEnabled(true);
		}
		setUpMap();
	}

	private void setUpMap() {
		// Expects both strings to be decimal numbers; anything else makes parseDouble throw
		// NumberFormatException.
		LatLng ll = new LatLng(Double.parseDouble(mh.Latitude),
				Double.parseDouble(mh.Longitude));// 设置给小车的位置
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		// Three default markers with hues 240, 0 and 60 (blue, red, yellow) are cycled as
		// animation frames at period 50.
		giflist.add(BitmapDescriptorFactory.defaultMarker(240));
		giflist.add(BitmapDescriptorFactory.defaultMarker(0));
		giflist.add(BitmapDescriptorFactory.defaultMarker(60));
		// Anchor 0.5, 0.5 centers the icon on the position instead of pinning its bottom edge
		// there.
		MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(ll).icons(giflist).draggable(false).period(50);
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		markerOptionlst.add(markerOption1);
		// The true flag moves the camera so the added markers are in view.
		List<Marker> markerlst = aMap.addMarkers(markerOptionlst, true);
		marker = markerlst.get(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private class MyHolder {
		private String Latitude;// 纬度
		private String Longitude;// 经度
	}
}
