/*
 * Cargo insurance form. The user picks shipment and destination regions through SetOutActivity,
 * chooses start and end dates, and fills in the cargo, party, money, plate and contact fields.
 * Submitting runs setData, which checks the fields in a fixed order, stops with a toast at the
 * first empty one, then posts everything with the user id from a MyReceiver to the AddGoodsinsure
 * endpoint. The receiver lives from initView until onDestroy, and region picks come back through
 * onActivityResult, keyed by request code.
 */
package com.cyrelor.baoxian;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.cyrelor.wedit.DateSelector;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;

public class HuoXianActivity extends Activity implements View.OnClickListener {

	private TextView Tijiao;

	private TextView start;
	private TextView end;
	private DateSelector startTime;
	private DateSelector endTime;
	private EditText HuoName;// 货物名称
	private EditText HuoNumber;// 货物数量
	private EditText Applicant;// 投保人
	private EditText Insured;// 被保险人
	private EditText InsuredMoney;// 保险金额
	private EditText InvoiceMoney;// 发票金额
	private EditText CarCode;// 车牌号

	private EditText lianxiren;// 联系人
	private EditText Phone;// 联系电话

	/**
	 * Registered in initView and unregistered in onDestroy. Its user id is read only when the
	 * request is built.
	 */
	private MyReceiver mr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_xian);
		CaocaoApplication.mList.add(this);
		initView();
	}

	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		this.registerReceiver(mr, filter);

		Tijiao = (TextView) findViewById(R.id.HuoXian_tijiao);
		Tijiao.setOnClickListener(this);
		start = (TextView) findViewById(R.id.HuoXian_start);
		start.setOnClickListener(this);
		end = (TextView) findViewById(R.id.HuoXian_end);
		end.setOnClickListener(this);

		startTime = (DateSelector) findViewById(R.id.HuoXain_StartTime);
		endTime = (DateSelector) findViewById(R.id.HuoXain_EndtTime);

		HuoName = (EditText) findViewById(R.id.HuoXian_HuoName);
		HuoNumber = (EditText) findViewById(R.id.HuoXain_HowMany);
		Applicant = (EditText) findViewById(R.id.HuoXain_TouBaoRen);
		Insured = (EditText) findViewById(R.id.HuoXain_BeiName);
		InsuredMoney = (EditText) findViewById(R.id.HuoXain_BaoxianMoney);
		InvoiceMoney = (EditText) findViewById(R.id.HuoXain_FaPiaoMoney);
		CarCode = (EditText) findViewById(R.id.HuoXain_CarCodes);

		lianxiren = (EditText) findViewById(R.id.HuoXain_lianxiren);
		Phone = (EditText) findViewById(R.id.HuoXain_lianxidianhua);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initView. Without it, Android reports the receiver
		// as leaked once the activity is destroyed.
		unregisterReceiver(mr);
	}

	public void OnBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.HuoXian_tijiao:
			setData();
			break;
		case R.id.HuoXian_start:
			intent.setClass(this, SetOutActivity.class);
			// Request code 21 marks the shipment pick. onActivityResult uses it to choose which
			// field receives the region text.
			startActivityForResult(intent, 21);
			break;
		case R.id.HuoXian_end:
			intent.setClass(this, SetOutActivity.class);
			// Request code 23 marks the destination pick, which fills the end field.
			startActivityForResult(intent, 23);
			break;
		}
	}

	/**
	 * Each check shows one toast and returns, so the user only ever sees the first missing field.
	 * The order is regions, dates, cargo name and count, applicant and insured, the two amounts,
	 * plate, contact name, then phone.
	 */
	private void setData() {
		if (start.getText().toString().trim().isEmpty()
				|| start.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "选择出发地");
			return;
		}

		if (end.getText().toString().trim().isEmpty()
				|| end.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "选择目的地");
			return;
		}
		if (startTime.getText().toString().trim().isEmpty()
				|| startTime.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "选择开始时间");
			return;
		}
		if (endTime.getText().toString().trim().isEmpty()
				|| endTime.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "选择截止时间");
			return;
		}

		if (HuoName.getText().toString().trim().isEmpty()
				|| HuoName.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写货物名称");
			return;
		}
		if (HuoNumber.getText().toString().trim().isEmpty()
				|| HuoNumber.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写货物数量");
			return;
		}

		if (Applicant.getText().toString().trim().isEmpty()
				|| Applicant.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写投保人");
			return;
		}
		if (Insured.getText().toString().trim().isEmpty()
				|| Insured.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写被保险人");
			return;
		}

		if (InsuredMoney.getText().toString().trim().isEmpty()
				|| InvoiceMoney.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写保险金额");
			return;
		}

		if (InvoiceMoney.getText().toString().trim().isEmpty()
				|| InsuredMoney.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写发票金额");
			return;
		}
		if (CarCode.getText().toString().trim().isEmpty()
				|| CarCode.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写车牌号");
			return;
		}
		// This check does not trim, so text made only of spaces counts as filled here.
		if (lianxiren.getText().toString().isEmpty()) {
			ToastUtil.showToast(this, "填写联系人");
			return;
		}
		if (Phone.getText().toString().trim().isEmpty()
				|| Phone.getText().toString().trim() == null) {
			ToastUtil.showToast(this, "填写联系方式");
			return;
		}

		// Values are sent as typed, without trimming. The trimmed copies above serve only the
		// emptiness checks.
		RequestParams params = new RequestParams();
		params.put("Shipment", start.getText().toString());
		params.put("Destination", end.getText().toString());
		params.put("CargoName", HuoName.getText().toString());
		params.put("CargoMark", lianxiren.getText().toString());

		// The count must be a whole number in int range. Otherwise Integer.parseInt throws
		// NumberFormatException here, before any request is sent.
		params.put("CargoCount", Integer.parseInt(HuoNumber.getText()
				.toString()));
		params.put("Applicant", Applicant.getText().toString());
		params.put("Insurant", Insured.getText().toString());

		// The invoice amount goes out as BillMoney and the insured amount as FinanceMoney. Both
		// must parse as doubles, for example 1200.5, or parseDouble throws.
		params.put("BillMoney",
				Double.parseDouble(InvoiceMoney.getText().toString()));
		params.put("FinanceMoney",
				Double.parseDouble(InsuredMoney.getText().toString()));

		params.put("PlateNumber", CarCode.getText().toString());
		params.put("BeginTime", startTime.getText().toString());
		params.put("Deadline", endTime.getText().toString());
		params.put("Contact", Phone.getText().toString());
		params.put("userid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.AddGoodsinsure, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes with the platform default charset. Result must equal success
						// exactly for the screen to close; any other result keeps the form open
						// and shows the server's Msg.
						String json = new String(responseBody);
						AddCar base = GsonUtils.getInstance().fromJson(json,
								AddCar.class);
						if (base.Result.equals("success")) {
							ToastUtil.showToast(HuoXianActivity.this, base.Msg);
							finish();
						} else {
							ToastUtil.showToast(HuoXianActivity.this, base.Msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Every HTTP failure shows the same generic message. The fields stay
						// filled, so the user can submit again.
						ToastUtil.showToast(HuoXianActivity.this, "数据错误");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker returns without setting a result, for example after back,
		// and the field then keeps its text. resultCode itself is not checked.
		if (data != null) {
			if (requestCode == 21) {
				// Joins the three extras with hyphens, so provice 四川, city 成都 and area 武侯 give
				// 四川-成都-武侯. A missing extra comes back null and appears as the text null.
				start.setText(data.getStringExtra("provice") + "-"
						+ data.getStringExtra("city") + "-"
						+ data.getStringExtra("area"));
			} else if (requestCode == 23) {
				end.setText(data.getStringExtra("provice") + "-"
						+ data.getStringExtra("city") + "-"
						+ data.getStringExtra("area"));
			}
		}
	}
}
