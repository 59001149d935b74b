/*
 * Shows one truck's details. onCreate reads the "TrucksID" extra, binds the labels, wires the back
 * and call buttons and posts the id to the detail endpoint. On a "success" result the handler
 * fills each spec label from the "Data" object with a unit suffix, collects the "Tpic" picture
 * paths into linkUrlArray and puts a MyAdapter over them in the pager. Page-change callbacks keep
 * the "n/total" counter in step with the visible picture.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.MyAdapter;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.JsonUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Truck_DetailActivity extends Activity implements ViewPager.OnPageChangeListener{
	private ImageView ivDetail,imgs,call;
	private ViewPager mViewPager;
	private MyAdapter adapter;
	private ImageLoader mImageLoader;
	private Context sContext;
	private ArrayList<ImageView> mViewList = new ArrayList<ImageView>();
	private int c;
	private String trucksId;
	private TextView mTextView,tvName,tvPrice,tvType,tvAnnouncement,tvCarLength,tvWidth,tvLunJu,vehicleWeight,totalWeight,maxSpeed,driveType,tvWheelbase,telCall;
	/**
	 * Picture paths in response order. The same list is handed to the pager adapter and used as
	 * the total in onPageSelected.
	 */
	private ArrayList<String> linkUrlArray = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_detail);
		// Registers this activity in the list held by CaocaoApplication as soon as it is created.
		CaocaoApplication.mList.add(this);
		sContext = this;
		trucksId = getIntent().getStringExtra("TrucksID");
		ivDetail = (ImageView) findViewById(R.id.detail_register);
		ivDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		tvName = (TextView) findViewById(R.id.truck_name);
		tvPrice = (TextView) findViewById(R.id.truck_price);
		tvType = (TextView) findViewById(R.id.id_type);
		tvAnnouncement = (TextView) findViewById(R.id.id_announcement_type);
		tvCarLength = (TextView) findViewById(R.id.id_body_lenth);
		tvWidth = (TextView) findViewById(R.id.id_body_width);
		tvLunJu = (TextView) findViewById(R.id.id_tread);
		vehicleWeight = (TextView) findViewById(R.id.id_vehicle_weight);
		totalWeight = (TextView) findViewById(R.id.id_maximum_total_weight);
		maxSpeed = (TextView) findViewById(R.id.id_maximum_speed);
		driveType = (TextView) findViewById(R.id.id_drive_type);
		tvWheelbase = (TextView) findViewById(R.id.id_wheelbase);
		mTextView = (TextView) findViewById(R.id.id_count);
		telCall = (TextView) findViewById(R.id.tel_phone);
		call = (ImageView) findViewById(R.id.id_call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the number after the "预约试驾:" label, only when it is not blank.
				String number = telCall.getText().toString().replace("预约试驾:", "").trim();
				if(!number.isEmpty()){
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
					startActivity(intent);
				}
			}
		});
		getData();
		// The listener is attached before the asynchronous response arrives, so the counter
		// follows swipes from the moment the adapter is set.
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(1);
	}
	private void getData(){
		RequestParams params = new RequestParams();
		params.put("TrucksID", trucksId);
		HttpUtils.getInstance().post(Constant.TRUCTDETAIL, params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request only calls super, so nothing is shown and the labels keep their
				// layout text.
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("test", response.toString());
				if(JsonUtils.getString(response, "result").equals("success")){	
					// Each label reads one field of the "Data" object and adds its unit, for
					// example a WagonLength of 9.6 shows as "9.6m".
					tvName.setText(JsonUtils.getSecondJsonString(response, "Data", "Name"));
					tvPrice.setText(JsonUtils.getSecondJsonString(response, "Data", "GuidePrice")+"万元");
					tvType.setText(JsonUtils.getSecondJsonString(response, "Data", "TypeName"));
					tvAnnouncement.setText(JsonUtils.getSecondJsonString(response, "Data", "AnnModel"));
					tvCarLength.setText(JsonUtils.getSecondJsonString(response, "Data", "WagonLength")+"m");
					tvWidth.setText(JsonUtils.getSecondJsonString(response, "Data", "WagonWidth")+"m");
					tvLunJu.setText(JsonUtils.getSecondJsonString(response, "Data", "Tread")+"mm");
					vehicleWeight.setText(JsonUtils.getSecondJsonString(response, "Data", "vehicleWeight")+"吨");
					totalWeight.setText(JsonUtils.getSecondJsonString(response, "Data", "MaxTotalMass")+"吨");
					maxSpeed.setText(JsonUtils.getSecondJsonString(response, "Data", "MaxSpeed")+"km/h");
					// The number is stored behind the "预约试驾:" label, which the call button strips
					// off before dialing.
					telCall.setText("预约试驾:"+JsonUtils.getSecondJsonString(response, "Data", "Makeaatd"));
					driveType.setText(JsonUtils.getSecondJsonString(response, "Data", "DriveForm"));
					tvWheelbase.setText(JsonUtils.getSecondJsonString(response, "Data", "WheelBase")+"mm");
					JSONArray array = JsonUtils.getSecondArray(response, "Data", "Tpic");
					// Adds one PicPath for each element of Tpic. The list is never cleared, which
					// holds up because getData runs only once, from onCreate.
					for (int i = 0; i < array.length(); i++) {
						linkUrlArray.add(JsonUtils.getJsonArrayString(array, i, "PicPath"));
					}
					adapter = new MyAdapter(sContext, linkUrlArray );
					adapter.notifyDataSetChanged();
					mViewPager.setAdapter(adapter);
						// The counter starts at 1, matching the first picture the new adapter
						// shows.
						mTextView.setText(1 + "/" + adapter.getCount());
				}
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Prints the page index, the offset fraction and the pixel offset on every scroll frame.
		System.out.println("-------scrolled arg0:" + arg0);
		System.out.println("-------scrolled arg1:" + arg1);
		System.out.println("-------scrolled arg2:" + arg2);

	}

	@Override
	public void onPageSelected(int position) {
		// The position is 0-based, so position 2 out of 5 pictures shows "3/5"; with no pictures
		// the counter is left unchanged.
		int count = linkUrlArray.size();
		if (linkUrlArray != null && count > 0) {
				mTextView.setText((position + 1) + "/" + count);
		}
	}
}
