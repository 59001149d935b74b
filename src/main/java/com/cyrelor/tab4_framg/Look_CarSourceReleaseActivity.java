/*
 * Loads one existing car-source record, identified by the "CarLineId" intent extra, into an edit
 * form and posts the edited values back to the server. onCreate wires the views and registers the
 * user-id receiver before it requests the record, because the response handler writes straight
 * into those views. Some state is shared between handlers. The line type id is kept as the type
 * TextView's view id, the radio choices are kept in holder.rb1 and holder.rb3, and CarId comes
 * from the server or from Look_CarAdd. Results from sub-screens are routed by request code: 0 for
 * the start area, 2 for the end area and 6 for the car.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.LineType;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.cyrelor.wedit.DateSelector;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 车源信息查看与修改
 * 
 */
public class Look_CarSourceReleaseActivity extends Activity {
	/**
	 * Filled by each tap on the type field and replaced by every new fetch.
	 */
	private List<LineType> lineList;
	/**
	 * rb1 and rb3 start at 1, so IsSingleLine and IsLongTerm are submitted as 1 until a radio
	 * group reports a different choice.
	 */
	private MyHolder holder = new MyHolder();
	private TextView type;
	private TextView start;
	private TextView end;
	private ImageView back;
	private EditText Common;
	private TextView carCode;
	private DateSelector time;
	private EditText explain;
	private EditText Approach;
	private TextView Submit;
	private RadioGroup rg1;
	private RadioGroup rg2;
	/**
	 * Sent both when loading the record and when submitting it.
	 */
	private String CarLineId;
	/**
	 * Supplies the user id read in Submit; it is registered in getBroadcast and unregistered in
	 * onDestroy.
	 */
	private MyReceiver mr;
	private Bundle mBundle = new Bundle();
	/**
	 * Comes from the server's "CarId" on load and is replaced when Look_CarAdd returns under
	 * request code 6; it is sent as "Carid".
	 */
	private String CarId;
	private List<String> labels = new ArrayList<String>();
	private Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_source_release);
		CaocaoApplication.mList.add(this);
		// Must run before getData, because the load response writes into the view fields set up
		// here.
		initializeViews();
		getData();
	}

	private void initializeViews() {
		// Read before getData runs, since the load request sends it.
		CarLineId = getIntent().getStringExtra("CarLineId");
		sContext = this;
		// Registered here so mr exists before Submit calls mr.getUserId().
		getBroadcast();
		start = (TextView) findViewById(R.id.Release_start);
		start.setOnClickListener(startListener);
		end = (TextView) findViewById(R.id.Release_end);
		end.setOnClickListener(endListener);
		type = (TextView) findViewById(R.id.release_type);
		type.setOnClickListener(typeOnClick);
		back = (ImageView) findViewById(R.id.release_register);
		back.setOnClickListener(backOnClickListener);
		Common = (EditText) findViewById(R.id.release_Common);
		carCode = (TextView) findViewById(R.id.Release_boolean);
		time = (DateSelector) findViewById(R.id.release_time);
		explain = (EditText) findViewById(R.id.release_explain);
		Submit = (TextView) findViewById(R.id.release_text);
		// The button label is set to 修改 (modify), and a click runs the validation in Submit.
		Submit.setText("修改");
		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Submit();
			}
		});
		Approach = (EditText) findViewById(R.id.Release_Approach);
		rg1 = (RadioGroup) findViewById(R.id.release_rgone);
		rg2 = (RadioGroup) findViewById(R.id.release_rgtwo);
		// Keeps rb1 and rb2 as a 1/0 pair; for example, checking release_tb2 gives rb1 = 0. Only
		// rb1 is submitted, as IsSingleLine.
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.release_tb1:
					holder.rb1 = 1;
					holder.rb2 = 0;
					break;
				case R.id.release_tb2:
					holder.rb2 = 1;
					holder.rb1 = 0;
					break;
				default:
					break;
				}
			}
		});
		// Keeps the same 1/0 pairing for rb3 and rb4; only rb3 is submitted, as IsLongTerm.
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.release_tb3:
					holder.rb3 = 1;
					holder.rb4 = 0;
					break;
				case R.id.release_tb4:
					holder.rb4 = 1;
					holder.rb3 = 0;
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fetches the line types again on every tap, then shows them in a picker dialog.
	 */
	View.OnClickListener typeOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HttpUtils.getInstance().get(Constant.GetCarLineType,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String json = new String(responseBody);
							lineList = GsonUtils.getInstance()
									.fromJson(
											json,
											new TypeToken<List<LineType>>() {
											}.getType());
							// A null parse result shows an error and opens no dialog.
							if (lineList == null) {
								ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "数据错误");
								return;
							}
							// The two arrays are parallel: TypeArray[i] and intId[i] come from the
							// same LineType, so the dialog's index picks both.
							final String[] TypeArray = new String[lineList
									.size()];
							final int[] intId = new int[lineList.size()];
							for (int i = 0; i < lineList.size(); i++) {
								TypeArray[i] = lineList.get(i).LineTypeName;
								intId[i] = lineList.get(i).LineTypeId;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									sContext);
							builder.setItems(TypeArray,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The chosen id is stored as the view's id, and Submit
											// reads it back with type.getId(). For example,
											// picking an item whose LineTypeId is 5 makes
											// type.getId() return 5.
											type.setId(intId[which]);
											type.setText(TypeArray[which]);
										}
									});
							builder.setTitle("请选择");
							builder.create().show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "数据错误");
						}
					});

		}
	};

	/**
	 * Request code 2 sends the SetOutActivity result to the end field in onActivityResult.
	 */
	View.OnClickListener endListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Look_CarSourceReleaseActivity.this,
					SetOutActivity.class);
			startActivityForResult(intent, 2);
		}
	};

	/**
	 * Request code 0 sends the SetOutActivity result to the start field.
	 */
	View.OnClickListener startListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Look_CarSourceReleaseActivity.this, SetOutActivity.class);
			startActivityForResult(intent, 0);

		}
	};
	
	/**
	 * 返回按钮监听
	 */
	View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * resultCode is not checked. Any returned Intent is applied by request code, and a null Intent
	 * leaves every field unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 0) {
				String provice = data.getStringExtra("provice");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				// String concatenation turns a missing extra into "null", giving text such as
				// "A-B-null".
				start.setText(provice+"-"+city+"-"+area);
			} else if (requestCode == 2) {
				String provice = data.getStringExtra("provice");
				String city = data.getStringExtra("city");
				String area = data.getStringExtra("area");
				end.setText(provice+"-"+city+"-"+area);
			}
			// Code 6 comes from AddCars. It updates the car number shown and the CarId that Submit
			// sends.
			if (requestCode == 6) {
				holder.CarCode = data.getStringExtra("CarCode");
				carCode.setText(holder.CarCode);
				CarId = data.getStringExtra("CarId");
			}
		}
	}

	/**
	 * Posts CarLineId and fills every form field from the nested "Data" object, but only when
	 * "result" equals "success". No failure handler is overridden, so the form stays as laid out
	 * if the request fails.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("CarLineId", CarLineId);
		HttpUtils.getInstance().post(Constant.CarsMessage, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						String result = JsonUtils.getString(response, "result");
						if (result.equals("success")) {
							Log.e("bianji", response.toString());
							start.setText(JsonUtils.getSecondJsonString(
									response, "Data", "FromArea"));
							end.setText(JsonUtils.getSecondJsonString(response,
									"Data", "ToArea"));
							Common.setText(JsonUtils.getSecondJsonString(
									response, "Data", "Expressions"));
							time.setText(JsonUtils.getSecondJsonString(response,
									"Data", "StartTime"));
							explain.setText(JsonUtils.getSecondJsonString(
									response, "Data", "Explain"));
							Approach.setText(JsonUtils.getSecondJsonString(
									response, "Data", "PassArea"));
							carCode.setText(JsonUtils.getSecondJsonString(
									response, "Data", "CarNum"));
							type.setText(JsonUtils.getSecondJsonString(response,
									"Data", "CarlinetypeName"));
							// Integer.valueOf throws NumberFormatException on a non-numeric value.
							// The parsed id becomes the view id that Submit sends as
							// CarLineTypeId.
							type.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response,
									"Data", "CarLineTypeId")));
							String isSingleLine = JsonUtils.getSecondJsonString(response,
									"Data", "IsSingleLine");
							// A value of 1 checks release_tb1 and any other number checks
							// release_tb2. When the check changes the selection it fires the rg1
							// listener, so holder.rb1 follows the server value.
							rg1.check(Integer.valueOf(isSingleLine) == 1 ? R.id.release_tb1 : R.id.release_tb2);
							String isLongTerm = JsonUtils.getSecondJsonString(response,
									"Data", "IsLongTerm");

							// Same mapping for IsLongTerm: 1 checks release_tb3 and other numbers
							// check release_tb4, and holder.rb3 follows through the rg2 listener.
							rg2.check(Integer.valueOf(isLongTerm) == 1 ? R.id.release_tb3 : R.id.release_tb4);

							// Kept for Submit unless Look_CarAdd later returns a different car.
							CarId = JsonUtils.getSecondJsonString(response,
									"Data", "CarId");
						}
					}
				});
	}

	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyrelor.getUserId");
		// Listens only for the "com.cyrelor.getUserId" action.
		registerReceiver(mr, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initializeViews through getBroadcast.
		unregisterReceiver(mr);
	}

	/**
	 * Passes the current Common text and CarLineId to Look_CarAdd. Request code 6 brings the
	 * chosen car back through onActivityResult.
	 */
	public void AddCars(View view) {
		Intent intent = new Intent(Look_CarSourceReleaseActivity.this, Look_CarAdd.class);
		intent.putExtra("Common", Common.getText().toString());
		intent.putExtra("CarLineId", CarLineId);
		startActivityForResult(intent, 6);
	}

	/**
	 * Only CarCode and rb1 through rb4 are written in this class; Submit reads rb1 and rb3.
	 */
	private class MyHolder {
		private int LineTypeId;
		private String CarId;
		private String CarCode;
		private String lineType;
		private int rb1 = 1;
		private int rb2 = 0;
		private int rb3 = 1;
		private int rb4 = 0;
	}

	/**
	 * 信息提交
	 */
	private void Submit() {
		// Fields are checked in a fixed order: start, end, Approach, carCode, type, time, Common,
		// explain. The first one that is empty after trim shows its prompt and nothing is sent;
		// for example, if both start and end are empty, only 输入出发地 appears.
		if (!(start.getText().toString().trim().isEmpty() || start.getText()
				.toString().trim() == null)) {
			if (!(end.getText().toString().trim().isEmpty() || end.getText()
					.toString().trim() == null)) {
				if (!(Approach.getText().toString().trim().isEmpty() || Approach
						.getText().toString().trim() == null)) {
					if (!(carCode.getText().toString().trim().isEmpty() || carCode
							.getText().toString().trim() == null)) {
						if (!(type.getText().toString().trim().isEmpty() || type
								.getText().toString().trim() == null)) {
							if (!(time.getText().toString().trim().isEmpty() || time
									.getText().toString().trim() == null)) {
								if (!(Common.getText().toString().trim()
										.isEmpty() || Common.getText()
										.toString().trim() == null)) {
									if (!(explain.getText().toString().trim()
											.isEmpty() || explain.getText()
											.toString().trim() == null)) {
										// Every field is non-empty at this point, so the update
										// request is built from the current form text plus the
										// shared state.
										RequestParams params = new RequestParams();
										params.put("CarLineId", CarLineId);
										params.put("Carid", CarId);
										// Sends the view id that holds the line type id set by the
										// picker or by getData.
										params.put("CarLineTypeId",
												type.getId());
										params.put("FromArea", start.getText()
												.toString());
										params.put("ToArea", end.getText()
												.toString());
										params.put("PassArea", Approach
												.getText().toString());
										params.put("StartTime", time.getText()
												.toString());
										// Both values are 1 or 0, taken from the radio-group
										// listeners.
										params.put("IsSingleLine", holder.rb1);
										params.put("IsLongTerm", holder.rb3);
										params.put("Explain", explain.getText()
												.toString());
										// Read from the receiver at submit time, not at load time.
										params.put("UserId", mr.getUserId());
										params.put("Expressions", Common
												.getText().toString());
										// Longitude and Latitude are always sent as the fixed
										// string "11".
										params.put("Longitude", "11");
										params.put("Latitude", "11");
										HttpUtils
												.getInstance()
												.post(Constant.UPDATECARSOURCE,
														params,
														new AsyncHttpResponseHandler() {

															@Override
															public void onSuccess(
																	int statusCode,
																	Header[] headers,
																	byte[] responseBody) {
																String json = new String(
																		responseBody);
																System.out
																		.println(json);
																Base base = GsonUtils
																		.getInstance()
																		.fromJson(
																				json,
																				Base.class);

																// Only a Date of "True" closes the screen after
																// showing Msg. Any other value shows Msg and keeps
																// the form open for another try.
																if (base.Date
																		.equals("True")) {
																	ToastUtil
																			.showToast(
																					Look_CarSourceReleaseActivity.this,
																					base.Msg);
																	finish();
																} else {
																	ToastUtil
																			.showToast(
																					Look_CarSourceReleaseActivity.this,
																					base.Msg);
																}
															}

															// An empty body means a network failure gives no
															// message and leaves the form open.
															@Override
															public void onFailure(
																	int statusCode,
																	Header[] headers,
																	byte[] responseBody,
																	Throwable error) {

															}
														});
									} else {
										ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入说明内容");
									}
								} else {
									ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入常用语");
								}
							} else {
								ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入发车时间");
							}
						} else {
							ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入驾驶类型");
						}
					} else {
						ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "增加车辆");
					}
				} else {
					ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入途径地");
				}
			} else {
				ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入目的地");
			}
		} else {
			ToastUtil.showToast(Look_CarSourceReleaseActivity.this, "输入出发地");
		}
	}
	}
