/*
 * Collects a car route offer and posts it to the server. Start and end places come back from
 * SetOutActivity under request codes 0 and 2, and the car comes from AddCarsActivity under request
 * code 6. onActivityResult routes each result by its request code. The line type is picked from a
 * list fetched from the server. Two radio groups set flags in MyHolder. Submit checks every field,
 * adds the user id from the receiver and a stored or fallback location, and closes the screen when
 * the reply's Data is "True".
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.javabean.LineType;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.wedit.DateSelector;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 发布车源
 * 
 */

public class CarSourceReleaseActivity extends Activity {
	private ImageView back;
	private TextView start, end, addCar, Submit;
	private EditText Approach, explain;
	private TextView type;
	private RadioGroup rg1, rg2;
	private DateSelector time;
	/**
	 * rb1 and rb3 start at 1, so the first button of each group is what gets sent if the user
	 * never touches the radio groups.
	 */
	private MyHolder mh = new MyHolder();
	private MyReceiver mr;
	private List<LineType> lineList;
	private String [] TypeArray;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_source_release);
		CaocaoApplication.mList.add(this);
		getBroadcast();
		initView();
	}

	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter ift = new IntentFilter();
		ift.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, ift);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	private void initView() {
		mContext=this;
		back = (ImageView) findViewById(R.id.release_register);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		start = (TextView) findViewById(R.id.Release_start);
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarSourceReleaseActivity.this,
						SetOutActivity.class);
				// The request code tells onActivityResult which label gets the place: 0 for the
				// start and 2 for the end.
				startActivityForResult(intent, 0);
			}
		});
		end = (TextView) findViewById(R.id.Release_end);
		end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarSourceReleaseActivity.this,
						SetOutActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		Approach = (EditText) findViewById(R.id.Release_Approach);
		addCar = (TextView) findViewById(R.id.Release_boolean);
		type = (TextView) findViewById(R.id.release_type);
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addType();
			}
		});
		
		rg1 = (RadioGroup) findViewById(R.id.release_rgone);
		rg1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			// Keeps each pair opposite: choosing tb2 gives rb1=0 and rb2=1. Only rb1 and rb3 are
			// posted, so rb2 and rb4 just mirror them.
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.release_tb1:
					mh.rb1 = 1;
					mh.rb2 = 0;
					break;
				case R.id.release_tb2:
					mh.rb2 = 1;
					mh.rb1 = 0;
					break;
				}
			}
		});
		rg2 = (RadioGroup) findViewById(R.id.release_rgtwo);
		rg2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				switch (checkedId) {
				case R.id.release_tb3:
					mh.rb3 = 1;
					mh.rb4 = 0;
					break;
				case R.id.release_tb4:
					mh.rb4 = 1;
					mh.rb3 = 0;
					break;
				}
			}
		});
		time = (DateSelector) findViewById(R.id.release_time);
		explain = (EditText) findViewById(R.id.release_explain);
		Submit = (TextView) findViewById(R.id.release_text);
		Submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Submit();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent leaves every field as it was. The result code is not checked, so any
		// returned intent is applied. Example: provice "A", city "B", area "C" gives "A-B-C". A
		// missing extra is joined as the text "null".
		if (data != null) {
			if (requestCode == 0) {
				String pro = data.getStringExtra("provice");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				start.setText(pro + "-" + city + "-" + area);
			} else if (requestCode == 2) {
				String pro = data.getStringExtra("provice");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				end.setText(pro + "-" + city + "-" + area);

			}
			// The is_addCar text fills the addCar label, which Submit requires to be non-empty.
			// car_id is kept as a String until the post.
			if (requestCode == 6) {
				String is_addcar = data.getStringExtra("is_addCar");
				addCar.setText(is_addcar);
				mh.CarId = data.getStringExtra("car_id");
			}
		}
	}

	/**
	 * Takes a View so it can serve as a click handler. It opens AddCarsActivity under request code
	 * 6, which onActivityResult matches.
	 */
	public void AddCars(View view) {
		Intent intent = new Intent(CarSourceReleaseActivity.this,
				AddCarsActivity.class);
		startActivityForResult(intent, 6);
	}

	private void Submit() {
		// Unlike AddCarsActivity, values are trimmed here, so text made only of spaces counts as
		// empty.
		if (start.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入出发地");
		} else if (end.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入目的地");
		} else if (Approach.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入途径地");
		} else if (addCar.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "增加车辆");
		} else if (type.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入驾驶类型");
		} else if (time.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入发车时间");
		} else if (explain.getText().toString().trim().isEmpty()) {
			ToastUtil.showToast(this, "输入说明内容");
		} else {
			RequestParams params = new RequestParams();
			// Carid is added only for a non-empty id, and Integer.parseInt turns it into an int,
			// e.g. "15" becomes 15.
			if(!mh.CarId.isEmpty()){
				params.put("Carid", Integer.parseInt(mh.CarId));
			}
			params.put("CarLineTypeId", mh.LineTypeId);
			params.put("FromArea", start.getText().toString());
			params.put("ToArea", end.getText().toString());
			params.put("PassArea", Approach.getText().toString());
			params.put("StartTime", time.getText().toString());
			// 1 means the first button of the group is checked.
			params.put("IsSingleLine", mh.rb1);
			params.put("IsLongTerm", mh.rb3);
			params.put("Explain", explain.getText().toString());
			params.put("UserId", mr.getUserId());
			params.put("Expressions", "隐藏参数");
			// The fixed fallback values are used only when both stored strings are null. If just
			// one is null, the else branch sends the stored values as they are.
			if(SPUtils.getString(mContext, "jingdu")==null&&SPUtils.getString(mContext, "weidu")==null){
				params.put("Longitude", "116");
				params.put("Latitude", "39");
			}
			else{
			params.put("Longitude", SPUtils.getString(mContext, "jingdu"));
			params.put("Latitude", SPUtils.getString(mContext, "weidu"));
			}
			HttpUtils.getInstance().post(Constant.AddCarline, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							AddCar addCar = GsonUtils.getInstance().fromJson(json,
									AddCar.class);
							// Success is judged by Data being exactly "True"; any other value
							// shows the server message and keeps the screen open.
							if (addCar.Data.equals("True")) {
								ToastUtil.showToast(CarSourceReleaseActivity.this,
										addCar.Msg);
								finish();
							} else {
								ToastUtil.showToast(CarSourceReleaseActivity.this,
										addCar.Msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(CarSourceReleaseActivity.this,
									"数据错误");
						}
					});

		}
	}

	 /**
	  * Fetches the line types on every tap. TypeArray and lineList share indexes, so the tapped
	  * row picks both the label and its LineTypeId.
	  */
	 private void addType() {
		 HttpUtils.getInstance().get(Constant.GetCarLineType, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				lineList = GsonUtils.getInstance().fromJson(json, new TypeToken<List<LineType>>(){}.getType());
				TypeArray=new String[lineList.size()];
				for(int i=0;i<TypeArray.length;i++){
					TypeArray[i]=lineList.get(i).LineTypeName;
				}
				new AlertDialog.Builder(CarSourceReleaseActivity.this)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(
						TypeArray,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								mh.lineType = TypeArray[which];
								type.setText(mh.lineType);
								// Stored for Submit, which posts it as CarLineTypeId.
								mh.LineTypeId = lineList.get(which).LineTypeId;
							}
						}).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				
			}
			 
		 });
	}

	/**
	 * CarId stays null until a result from AddCarsActivity arrives, and LineTypeId stays 0 until a
	 * line type is chosen.
	 */
	private class MyHolder {
		private String CarId, lineType;
		private int rb1=1, rb2=0, rb3=1, rb4=0,LineTypeId;
	}
}
