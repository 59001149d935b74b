/*
 * Runs a form for posting a goods listing: start and end regions come back from SetOutActivity
 * through onActivityResult, while goods type, transport mode and quantity unit are fetched from
 * the server on each tap and picked from dialogs that store the chosen ids in mh. The toggle
 * buttons fill the attentions slots and the phrase dialog fills phraseBook. Tapping submit runs
 * isAviable, which validates the fields and captures lianXr and changYy, and then upload, which
 * builds the request and finishes the activity when the server answers "success". The receiver mr
 * is registered during setup and unregistered in onDestroy, and upload reads the user id from it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.javabean.GoodsType;
import com.cyrelor.javabean.ModeOfTransportJavaBean;
import com.cyrelor.javabean.UnitJavaBean;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Source_of_GoodsFabuActivity extends Activity implements View.OnClickListener {
	private EditText linkMan, quantity, volume, weight, explanation, goosName;
	private TextView start, end, phraseBook, goodsType, uniTextView, modeTrans,
			tiJiao;
	private ToggleButton upId, moistureproofId, frangibleId, dangerousgoodsId;
	private RadioButton goodsId, heavyCargoId;
	private Context sContext;
	private ImageView imgBack;
	/**
	 * Registered in getBroadcast and unregistered in onDestroy; upload reads its getUserId value
	 * as the UserId parameter.
	 */
	private MyReceiver mr;
	// 模式运输部分
	private List<ModeOfTransportJavaBean> mDataList = new ArrayList<ModeOfTransportJavaBean>();
	/**
	 * Replaced as a whole on every successful goods-type fetch; a dialog index is read straight
	 * back into this list, so it must keep the same order as the names shown.
	 */
	private List<GoodsType> mGoodsTypesList = new ArrayList<GoodsType>();
	// 数量单位
	private List<UnitJavaBean> mUnitList = new ArrayList<UnitJavaBean>();
	// 截至日期
	private DateSelector deadLine = null;
	// 特殊备注
	private String[] attentions = new String[4];
	/**
	 * Rebuilt from scratch on every upload call.
	 */
	private String attention = " ";
	String[] strArray = null;
	// 联系人
	private String lianXr;
	private String changYy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CaocaoApplication.mList.add(this);
		setContentView(R.layout.source_of_goodsfabu);
		initView();
	}

	/**
	 * Every listener that reads these views is attached here, so the fields are non-null before
	 * any click can arrive.
	 */
	private void initView() {
		sContext = this;
		start = (TextView) findViewById(R.id.Release_start);
		start.setOnClickListener(startListener);
		end = (TextView) findViewById(R.id.Release_end);
		end.setOnClickListener(endListener);
		goodsType = (TextView) findViewById(R.id.id_goods_type);
		goodsType.setOnClickListener(goodsTypeListener);
		imgBack = (ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goosName = (EditText) findViewById(R.id.id_goods_name);
		deadLine = (DateSelector) findViewById(R.id.release_time);
		linkMan = (EditText) findViewById(R.id.id_linkman);
		quantity = (EditText) findViewById(R.id.id_quantity);
		volume = (EditText) findViewById(R.id.id_volume);
		weight = (EditText) findViewById(R.id.id_weight);
		explanation = (EditText) findViewById(R.id.id_explanation);
		// 数量单位
		uniTextView = (TextView) findViewById(R.id.id_xuanzhe);
		uniTextView.setOnClickListener(XuanZhe);
		// 运输类型
		modeTrans = (TextView) findViewById(R.id.yunshu_fangshi);
		modeTrans.setOnClickListener(YunShuType);
		// 常用语
		phraseBook = (TextView) findViewById(R.id.id_phrasebook);
		phraseBook.setOnClickListener(this);
		goodsId = (RadioButton) findViewById(R.id.check_id0);
		goodsId.setOnClickListener(this);
		heavyCargoId = (RadioButton) findViewById(R.id.check_id1);
		heavyCargoId.setOnClickListener(this);
		// 特殊备注
		upId = (ToggleButton) findViewById(R.id.check_id_0);
		moistureproofId = (ToggleButton) findViewById(R.id.check_id_1);
		frangibleId = (ToggleButton) findViewById(R.id.check_id_2);
		dangerousgoodsId = (ToggleButton) findViewById(R.id.check_id_3);
		upId.setOnClickListener(this);
		moistureproofId.setOnClickListener(this);
		frangibleId.setOnClickListener(this);
		dangerousgoodsId.setOnClickListener(this);
		// Starts all four notes as a space, which matches the unchecked branches in onClick.
		for (int i = 0; i < 4; i++) {
			attentions[i] = " ";
		}
		tiJiao = (TextView) findViewById(R.id.tijiao);
		tiJiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// upload is reached only when every field is non-empty; it can still stop early if
				// weight, quantity or volume is not an integer.
				if (isAviable()) {
					upload();
				}
			}
		});
		// Registering here pairs with the unregister in onDestroy, so the receiver is registered
		// exactly once per instance.
		getBroadcast();
	}

	private static final int RE_S1 = 100;

	View.OnClickListener startListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(sContext, SetOutActivity.class);
			// Request code 0 sends the picked region to start in onActivityResult.
			startActivityForResult(intent, 0);
		}
	};
	View.OnClickListener endListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(sContext, SetOutActivity.class);
			// Request code 2 sends the picked region to end, even though the same picker activity
			// is opened.
			startActivityForResult(intent, 2);
		}
	};
	// 获取货物类型
	View.OnClickListener goodsTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No caching: every tap issues a new request and builds a new dialog from the reply.
			HttpUtils.getInstance().get(Constant.GOODSTYPE,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(sContext, "检查网络");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								String json = new String(responseBody);
								mGoodsTypesList = GsonUtils.getInstance()
										.fromJson(
												json,
												new TypeToken<List<GoodsType>>() {
												}.getType());
								// strs is filled in list order, so the dialog index which points
								// to the same element in mGoodsTypesList.
								final String[] strs = new String[mGoodsTypesList
										.size()];
								for (int i = 0; i < mGoodsTypesList.size(); i++) {
									strs[i] = mGoodsTypesList.get(i).GoodsTypeName;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
								builder.setItems(strs,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												goodsType.setText(strs[which]);
												// If no type is ever picked, goodsTypeId keeps the
												// int default 0 and that is what upload sends.
												mh.goodsTypeId = mGoodsTypesList
														.get(which).GoodsTypeId;
											}
										});
								builder.setTitle("选择货物类型");
								builder.create().show();
							}
						}
					});

		}
	};
	/**
	 * The listeners above only touch mh when a dialog item is clicked, well after construction, so
	 * declaring it after them does no harm.
	 */
	private MyHolder mh = new MyHolder();

	// 选择运输方式
	View.OnClickListener YunShuType = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same fetch-parse-dialog flow as the goods type, with the result stored in mDataList
			// and mh.modeTransId.
			HttpUtils.getInstance().get(Constant.MODEOFTRANSPORT,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(sContext, "检查网络");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								String json = new String(responseBody);
								// The parsed list replaces mDataList, and the chosen index is read
								// back from it in the item click below.
								mDataList = GsonUtils
										.getInstance()
										.fromJson(
												json,
												new TypeToken<List<ModeOfTransportJavaBean>>() {
												}.getType());
								final String[] strs = new String[mDataList
										.size()];
								for (int i = 0; i < mDataList.size(); i++) {
									strs[i] = mDataList.get(i).TransportationTypeName;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
								builder.setItems(strs,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												modeTrans.setText(strs[which]);
												mh.modeTransId = mDataList
														.get(which).TransportationTypeId;
											}
										});
								builder.setTitle("选择运输方式");
								builder.create().show();
							}
						}
					});
		}
	};
	// 选择数量单位

	View.OnClickListener XuanZhe = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same pattern for the quantity unit; the choice goes to mh.unitId.
			HttpUtils.getInstance().get(Constant.UNIT,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtil.showToast(sContext, "检查网络");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								String json = new String(responseBody);
								mUnitList = GsonUtils.getInstance().fromJson(
										json,
										new TypeToken<List<UnitJavaBean>>() {
										}.getType());
								final String[] strs = new String[mUnitList
										.size()];
								for (int i = 0; i < mUnitList.size(); i++) {
									strs[i] = mUnitList.get(i).UnitName;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
								builder.setItems(strs,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// A unit name U is shown as "(U)", so after any pick
												// the label is never empty when isAviable checks it.
												uniTextView.setText("("
														+ strs[which] + ")");
												mh.unitId = mUnitList
														.get(which).UnitId;
											}
										});
								builder.setTitle("选择数量单位");
								builder.create().show();
							}
						}
					});
		}
	};

	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in getBroadcast; without it the receiver would stay
		// registered after the activity is gone.
		unregisterReceiver(mr);
	}

	public void upload() {
		// Starts from one space and appends the four slots; with only moisture-proof and fragile
		// checked the result is "  防潮;易碎; ".
		attention = " ";
		for (int i = 0; i < 4; i++) {
			attention = attention + attentions[i];
		}
		RequestParams params = new RequestParams();
		params.put("FromArea", start.getText().toString().trim());
		params.put("ToArea", end.getText().toString().trim());
		params.put("GoodsName", goosName.getText().toString().trim());
		// The phone number is read from SPUtils under the key "tel", not from any field on the
		// form.
		params.put("LinkTel", SPUtils.getString(sContext, "tel"));
		params.put("GoodsTypeId", mh.goodsTypeId);
		params.put("TransportationTypeId", mh.modeTransId);
		params.put("DeadLine", deadLine.getText().toString().trim());
		// A value such as "2.5" or "1e3" throws here; the toast is shown and nothing is posted,
		// and the params built so far are discarded.
		try {
			params.put("GoodsWeight",
					Integer.parseInt(weight.getText().toString().trim()));
			params.put("Number",
					Integer.parseInt(quantity.getText().toString().trim()));
			params.put("Volume",
					Integer.parseInt(volume.getText().toString().trim()));
		} catch (NumberFormatException e) {
			ToastUtil.showToast(sContext, "请输入内容");
			return;
		}
		params.put("UnitId", mh.unitId);
		params.put("Attention", attention);
		// If neither radio button is checked, IsLongTerm is left out of the request.
		if (goodsId.isChecked()) {
			params.put("IsLongTerm", 0);
		} else if (heavyCargoId.isChecked()) {
			params.put("IsLongTerm", 1);
		}
		params.put("LinkMan", lianXr);
		params.put("Expressions", changYy);
		params.put("Explain", explanation.getText().toString().trim());
		// The user id comes from the registered receiver, not from the form.
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.ADDGOODS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ToastUtil.showToast(sContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							AddCar mGoods = GsonUtils.getInstance().fromJson(json,
									AddCar.class);
							// Any Result other than "success" shows the failure toast and keeps
							// the form open for another try.
							if (mGoods.Result.equals("success")) {
								ToastUtil.showToast(sContext, "添加成功！");
								finish();
							} else {
								ToastUtil.showToast(sContext, "添加失败");
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, for example when the picker closes without returning data, leaves both
		// labels unchanged.
		if (data != null) {
			if (requestCode == 0) {
				// Builds "province-city-area"; extras "A", "B", "C" produce "A-B-C".
				String provice = data.getStringExtra("provice") + "-";
				String city = data.getStringExtra("city") + "-";
				String area = data.getStringExtra("area");
				start.setText(provice + city + area);
			} else if (requestCode == 2) {
				String provice = data.getStringExtra("provice") + "-";
				String city = data.getStringExtra("city") + "-";
				String area = data.getStringExtra("area");
				end.setText(provice + city + area);
			}
		}
	}

	/**
	 * Checks the fields in a fixed order and returns false at the first empty one after its toast.
	 * Each checked text is written back trimmed, so what is displayed matches what upload sends.
	 * As a side effect it sets lianXr and changYy for upload.
	 */
	private boolean isAviable() {
		lianXr = linkMan.getText().toString().trim();
		changYy = phraseBook.getText().toString().trim();
		String start_ = start.getText().toString().trim();
		start.setText(start_);
		if (start_.equals("")) {
			ToastUtil.showToast(this, "请选择出发地");
			return false;
		}
		String end_ = end.getText().toString().trim();
		end.setText(end_);
		if (end_.equals("")) {
			ToastUtil.showToast(this, "请选择目的地");
			return false;
		}
		String goodName_ = goosName.getText().toString().trim();
		goosName.setText(goodName_);
		if (goodName_.equals("")) {
			ToastUtil.showToast(this, "请输入内容");
			return false;
		}
		String goodType_ = goodsType.getText().toString().trim();
		goodsType.setText(goodType_);
		if (goodType_.equals("")) {
			ToastUtil.showToast(this, "选择货物类型");
			return false;
		}
		// Unlike the other checks, the transport label is tested but not written back trimmed.
		if (modeTrans.getText().toString().trim().equals("")) {
			ToastUtil.showToast(this, "请选择运输类型");
			return false;
		}
		String weight_ = weight.getText().toString().trim();
		weight.setText(weight_);
		if (weight_.equals("")) {
			ToastUtil.showToast(this, "请输入内容");
			return false;
		}
		String deadLine_ = deadLine.getText().toString().trim();
		deadLine.setText(deadLine_);
		if (deadLine_.equals("")) {
			ToastUtil.showToast(this, "请输入内容");
			return false;
		}
		// Only emptiness is checked here; whether the text is a valid integer is found out later
		// in upload.
		String quantity_ = quantity.getText().toString().trim();
		quantity.setText(quantity_);
		if (quantity_.equals("")) {
			ToastUtil.showToast(this, "请输入数量");
			return false;
		}
		String volume_ = volume.getText().toString().trim();
		volume.setText(volume_);
		if (volume_.equals("")) {
			ToastUtil.showToast(this, "请输入体积");
			return false;
		}
		String uni = uniTextView.getText().toString().trim();
		uniTextView.setText(uni);
		if (uni.equals("")) {
			ToastUtil.showToast(this, "请选择单位");
			return false;
		}
		// lianXr was already trimmed at the top of this method.
		if (lianXr.equals("")) {
			ToastUtil.showToast(this, "请添加联系人");
			return false;
		}
		if (changYy.equals("")) {
			ToastUtil.showToast(this, "请输入内容");
			return false;
		}
		String explanation_ = explanation.getText().toString().trim();
		explanation.setText(explanation_);
		if (explanation_.equals("")) {
			ToastUtil.showToast(this, "请输入内容");
			return false;
		}
		return true;
	}

	/**
	 * Holds the server ids picked in the three dialogs; each stays 0 until its dialog sets it.
	 */
	private class MyHolder {
		private int unitId;
		private int goodsTypeId;
		private int modeTransId;
	}

	@Override
	public void onClick(View v) {
		// Handles the four note toggles and the phrase picker; the radio buttons also route here
		// but fall through to default, and their state is read only in upload.
		int id = v.getId();
		switch (id) {
		// 特殊备注
		case R.id.check_id_0:
			// A checked toggle stores its label and an unchecked one restores the space, so the
			// slot always reflects the current toggle state.
			if (upId.isChecked()) {
				attentions[0] = "向上;";
			} else {
				attentions[0] = " ";
			}
			break;
		case R.id.check_id_1:
			if (moistureproofId.isChecked()) {
				attentions[1] = "防潮;";
			} else {
				attentions[1] = " ";
			}
			break;
		case R.id.check_id_2:
			if (frangibleId.isChecked()) {
				attentions[2] = "易碎;";
			} else {
				attentions[2] = " ";
			}
			break;
		case R.id.check_id_3:
			if (dangerousgoodsId.isChecked()) {
				attentions[3] = "危险品;";
			} else {
				attentions[3] = " ";
			}
			break;
		case R.id.id_phrasebook:
			// The chosen phrase becomes the phraseBook text, which isAviable copies into changYy
			// and upload sends as Expressions.
			final String[] phrases = { "求货源", "有货速联系", "低价急走", "运价好商量", "装车付款", "司机在等",
					"回程车", "装车就走", "求零担" };
			AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
			builder.setItems(phrases, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					phraseBook.setText(phrases[which]);
				}
			});
			builder.setTitle("选择常用语");
			builder.create().show();
			break;
		default:
			break;
		}

	}

}
