/*
 * Starts an AMap location client on creation and handles each result in onLocationChanged. On
 * success it drops a marker, shows the place and its coordinates, and sends a LocationMessage to
 * the chat's waiting callback. On error it shows the code and reason and reports them to that
 * callback. The callback is read from Constant.locationCallback and cleared on the first result,
 * so the chat gets at most one answer. The MapView is forwarded the activity's lifecycle calls,
 * and the location client is destroyed along with the screen.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.constant.Constant;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * The chat's "send location" screen: finds the current location, shows it on the map and answers
 * the chat's pending location callback (Constant.locationCallback) with it, or with the error.
 */
public class GPSActivity2 extends Activity implements AMapLocationListener {

	private MapView mapView;
	private TextView text;
	private AMapLocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpsactivity2);
		CaocaoApplication.mList.add(this);

		mapView = (MapView) findViewById(R.id.GPS2_map);
		// The MapView must be given the saved state here and each later lifecycle step, which
		// onResume, onPause, onDestroy and onSaveInstanceState below pass on.
		mapView.onCreate(savedInstanceState);
		text = (TextView) findViewById(R.id.GPS2_text);
		// 返回
		findViewById(R.id.gps3_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Requests an address so that the text and the message can name the place, not only its
		// coordinates.
		option.setNeedAddress(true);
		locationClient = new AMapLocationClient(getApplicationContext());
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(option);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		RongIM.LocationProvider.LocationCallback callback = Constant.locationCallback;
		// Cleared before use so a later location update cannot answer the same request again;
		// later updates still redraw the map and the text.
		Constant.locationCallback = null;
		if (location.getErrorCode() == 0) {
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
			icons.add(BitmapDescriptorFactory.defaultMarker(0));
			ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
			markers.add(new MarkerOptions().position(ll).icons(icons));
			mapView.getMap().addMarkers(markers, true);
			// An empty address falls back to the city name, for both the on-screen text and the
			// message.
			String poi = location.getAddress().isEmpty() ? location.getCity() : location.getAddress();
			text.setText("当前位置：" + poi + "（" + location.getLatitude() + "，"
					+ location.getLongitude() + "）");
			if (callback != null) {
				callback.onSuccess(LocationMessage.obtain(location.getLatitude(),
						location.getLongitude(), poi, null));
			}
		} else {
			String reason = "定位错误：" + location.getErrorCode() + "，错误原因："
					+ location.getErrorInfo();
			text.setText(reason);
			if (callback != null) {
				callback.onFailure(reason);
			}
		}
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
		locationClient.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
