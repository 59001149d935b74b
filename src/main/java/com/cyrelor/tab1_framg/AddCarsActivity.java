/*
 * Collects one vehicle's details and posts them to the server as a new car, then hands the new
 * car's id back to the screen that opened it. The car type and body state are picked from lists
 * fetched from the server on each tap and shown in dialogs, and the chosen ids are kept in
 * MyHolder. AddCarButton checks the fields in a fixed order and only calls addCar when all are
 * filled. A MyReceiver registered in onCreate supplies the user id that addCar sends, and it is
 * unregistered in onDestroy. On a "success" reply the activity sets result code 7 with the extras
 * is_addCar and car_id and finishes.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.javabean.CarJavaBean;
import com.cyrelor.javabean.statu;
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

/**
 * 添加车辆
 *
 */

public class AddCarsActivity extends Activity {
	private EditText PersonName, CarLength, CarLoad;// 车主姓名，车长，载重
	private TextView CarType, CarStatus;// 车辆类型，车体状况
	private EditText ContactPerson, ContactPhone;//联系人， 联系方式
	private ImageView iv;
	/**
	 * Holds the dialog choices; CartypeId and CarStateId stay 0 until a dialog item is picked, and
	 * addCar sends whatever they hold.
	 */
	private MyHolder mh = new MyHolder();
	private List<CarJavaBean> carList;
	private MyReceiver mr;
	private String []typeArray;
	private List<statu> statusList;
	private String [] statusArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cars);
		// Adds this activity to the application's shared static list.
		CaocaoApplication.mList.add(this);
		// The receiver must be registered before a submit, because addCar reads mr.getUserId();
		// onDestroy unregisters the same instance, so the two calls must stay paired.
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
		iv = (ImageView) findViewById(R.id.addcars_register);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		PersonName = (EditText) findViewById(R.id.addcars_personname);
		CarLength = (EditText) findViewById(R.id.addcars_carLength);
		CarLoad = (EditText) findViewById(R.id.addcars_carcode);
		CarType = (TextView) findViewById(R.id.addcars_cartype);
		CarStatus=(TextView)findViewById(R.id.addcars_carStatus);
		ContactPerson = (EditText) findViewById(R.id.addcars_carContact);
		ContactPhone = (EditText) findViewById(R.id.addcars_contactPhone);
		
		CarType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCarType();
			}
		});
		
		CarStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getStatus();
			}
		});
		
	}


	/**
	 * Checks fields top to bottom; the first empty one shows its own toast and stops, so at most
	 * one message appears per tap. Text is not trimmed, so spaces alone pass. Of this code, only
	 * the two dialog handlers set the text of CarType and CarStatus, so those checks pass only
	 * after a dialog choice.
	 */
	public void AddCarButton(View v) {
		if (PersonName.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加车主姓名");
		} else if (CarLength.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加车长");
		} else if (CarLoad.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加载重");
		} else if (CarType.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加车辆类型");
		}
		else if (CarStatus.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加车体状况");
		} else if (ContactPerson.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加联系人");
		} else if (ContactPhone.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "请添加联系电话");
		} else {
			addCar();
		}
	}

	// 获取车辆类型
	private void getCarType() {
		// The type list is fetched again on every tap, and carList and typeArray are replaced each
		// time.
		HttpUtils.getInstance().get(Constant.GETCARTYPE,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							carList = GsonUtils.getInstance().fromJson(json,
									new TypeToken<List<CarJavaBean>>() {
									}.getType());

							// typeArray and carList share indexes, so the dialog's which position
							// selects the matching TypeId.
							typeArray = new String[carList.size()];
							for (int i = 0; i < typeArray.length; i++) {
								typeArray[i] = carList.get(i).CarTypeName;
							}

							new AlertDialog.Builder(AddCarsActivity.this)
									.setTitle("请选择")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setItems(
											typeArray,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// which is the tapped row, e.g. 2 picks typeArray[2]
													// for the label and carList.get(2).TypeId for the
													// id.
													dialog.dismiss();
													mh.carTypeName = typeArray[which];
													mh.CartypeId = carList.get(
															which).TypeId;
													CarType.setText(mh.carTypeName);
												}
											}).show();
						}
					}

					// A failed request is ignored: no dialog opens and the type field keeps its
					// text.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	// 获取车体状况
	private void getStatus() {
		HttpUtils.getInstance().get(Constant.GetCarState,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// An empty body is treated like no data and shows a toast, whereas
						// getCarType only checks for null.
						if (responseBody != null && responseBody.length > 0) {
							String jsonData = new String(responseBody);
							statusList = GsonUtils.getInstance().fromJson(
									jsonData,
									new TypeToken<List<statu>>() {
									}.getType());
							statusArray=new String[statusList.size()];
							for(int i=0;i<statusArray.length;i++){
								statusArray[i]=statusList.get(i).StateName;
							}
							new AlertDialog.Builder(AddCarsActivity.this)
							.setTitle("请选择")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setItems(
									statusArray,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mh.statusStr = statusArray[which];
											CarStatus.setText(mh.statusStr);
											// The chosen StateId is what addCar later posts as
											// CarStateId.
											mh.CarStateId = statusList.get(which).StateId;
										}
									}).show();
						} else {
							ToastUtil.showToast(AddCarsActivity.this,
									"服务器数据为空");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Builds the form in the order the fields appear; several keys get fixed literal text instead
	 * of user input.
	 */
	public void addCar() {
		RequestParams params = new RequestParams();
		params.put("CarNum", "隐藏参数");
		params.put("CarOwner", PersonName.getText().toString());
		// Length and load are sent as doubles parsed from the field text; AddCarButton only
		// guarantees these fields are non-empty, so text such as a lone "." is refused here.
		try {
			params.put("CarLength", Double.parseDouble(CarLength.getText()
					.toString()));
		} catch (NumberFormatException e) {
			ToastUtil.showToast(this, "请添加车长");
			return;
		}
		try {
			params.put("Loads", Double.parseDouble(CarLoad.getText().toString()));
		} catch (NumberFormatException e) {
			ToastUtil.showToast(this, "请添加载重");
			return;
		}
		// Both ids come from MyHolder and are 0 if the matching dialog was never used.
		params.put("CarTypeId", mh.CartypeId);
		params.put("CarStateId", mh.CarStateId);//车辆状态
		params.put("LinkMan", ContactPerson.getText().toString());
		params.put("LinkTel", ContactPhone.getText().toString());
		// The user id comes from the receiver registered for com.cyrelor.getUserId in
		// getBroadcast.
		params.put("UserId", mr.getUserId());// 获取userId
		params.put("CarArea", "隐藏参数");
		params.put("CarBrand", "隐藏参数");
		params.put("Sfzh", "隐藏参数");
		params.put("EngineNum", "隐藏参数");
		params.put("Expressions", "隐藏参数");
		HttpUtils.getInstance().post(Constant.CarAdd, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							AddCar addCar = GsonUtils.getInstance().fromJson(json,
									AddCar.class);
							// Only a Result of exactly "success" counts. Data is the new car's id;
							// CarSourceReleaseActivity starts this screen with request code 6 and
							// reads is_addCar and car_id from the result.
							if (addCar.Result.equals("success")) {
								ToastUtil.showToast(
										AddCarsActivity.this, addCar.Msg);
								Intent addcar = new Intent();
								addcar.putExtra("is_addCar", "增加车辆成功");
								addcar.putExtra("car_id", addCar.Data);//Data：车辆id
								// Result code 7 is returned together with the data intent.
								setResult(7, addcar);
								finish();
							} else {
								// On any other Result the server message is shown and the screen
								// stays open so the user can retry.
								ToastUtil.showToast(
										AddCarsActivity.this, addCar.Msg);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failure shows a generic toast and leaves the form
						// unchanged.
						ToastUtil.showToast(AddCarsActivity.this,
								"获取数据失败");
					}
				});
	}

	/**
	 * Shared between the dialog callbacks, which write it, and addCar, which reads the ids.
	 */
	private class MyHolder {
		private int CartypeId,CarStateId;
		private String carTypeName;
		private String statusStr;
	}
}
