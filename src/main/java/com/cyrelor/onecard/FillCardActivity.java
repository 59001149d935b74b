/*
 * Second step of binding a bank card: it takes Name and CardNumber from the starting intent, has
 * the user choose a card type and enter a phone number, then starts FillCodeActivity. The type
 * list is fetched again on each tap of CardType. The chosen type's name is shown on screen, and
 * its ID is saved with SPUtils under "ID" for FillCodeActivity to send. NextButton checks the
 * phone text, the chosen type and the phone length before showing PhoneDialog, whose listener
 * starts the next step.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab4_framg.ContentActivity;
import com.cyrelor.wedit.PhoneDialog;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FillCardActivity extends Activity{
	private Context sContext;
	
	/**
	 * Name and CardNumber arrive from the starting intent and are passed on unchanged.
	 */
	private String Name;
	private String CardNumber;
	private String TypeStr;
	private TextView CardType;
	private TextView CardAgree;
	private Button button;
	private boolean phoneEmpty=true;
	private char [] Cardcode;
	
	private EditText Tel;
	private String 	 TelStr;
	private PhoneDialog dialog;
	/**
	 * phoneEmpty stays true while the trimmed phone text is empty, and NextButton ignores taps while it
	 * is true.
	 */
	private TextWatcher watcher=new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			TelStr = Tel.getText().toString().trim();
			if (TelStr.isEmpty()||TelStr==null) {	
				button.setBackgroundResource(R.drawable.shape_loginbutton2);
				phoneEmpty=true;
			}else {
				button.setBackgroundResource(R.drawable.shape_loginbutton);
				phoneEmpty=false;
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		public void afterTextChanged(Editable s) {
			
			TelStr = Tel.getText().toString().trim();
			if (TelStr.isEmpty()||TelStr==null) {	
				button.setBackgroundResource(R.drawable.shape_loginbutton2);
				phoneEmpty=true;
			}else {
				button.setBackgroundResource(R.drawable.shape_loginbutton);
				phoneEmpty=false;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_card);
		CaocaoApplication.mList.add(this);
		sContext =this;
		initView();
	}
	private void initView() {
		Name =getIntent().getStringExtra("Name");
		CardNumber =getIntent().getStringExtra("CardNumber");
		CardType =(TextView) findViewById(R.id.Fillcard_type);
		// Each tap sends a fresh type request and builds a new choice dialog.
		CardType.setOnClickListener(getCardType);
		CardAgree =(TextView) findViewById(R.id.FillCard_Agreement);
		CardAgree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in =new Intent(FillCardActivity.this, ContentActivity.class);
				in.putExtra("id", 2);
				startActivity(in);
			}
		});
		
		button =(Button) findViewById(R.id.fillcard_button);
		Tel =(EditText) findViewById(R.id.Fillcard_phone);
		Tel.addTextChangedListener(watcher);
	}
	/**
	 * 获取银行卡类型
	 * **/
	
	View.OnClickListener getCardType =new View.OnClickListener() {
		public void onClick(View v) {
			HttpUtils.getInstance().post(Constant.CARDTYPE, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("----====="+response);
					if (	JsonUtils.getString(response, "result")
							.equals("success")) {
						// name and ids are parallel arrays, so a chosen index gives both the label
						// and its ID.
						JSONArray array=JsonUtils.getJSONArray(response, "Data");
						final String[] name=new String[array.length()];
						final String[] ids=new String[array.length()];
						for (int i = 0; i < array.length(); i++) {	
							name[i]	 =JsonUtils.getJsonArrayString(array, i, "CardName");
							ids[i]	 =JsonUtils.getJsonArrayString(array, i, "ID");
						}
						AlertDialog.Builder builder =new AlertDialog.Builder(sContext);
						builder.setItems(name, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The label goes on screen, and the ID is saved under "ID", where
								// FillCodeActivity.bind reads it as the Cardtype parameter.
								CardType.setText(name[which]);
								SPUtils.putString(sContext, "ID", ids[which]);
							}
						});
						builder.setTitle("选择卡类型");
						builder.create().show();
					}
					
				}
			});
		}
	};
	
	public void OnBack(View view){
		finish();
	}
	
	public void NextButton(View view){
		if(!phoneEmpty){
			// A type counts as chosen once CardType shows any text, which happens only by picking
			// from the dialog.
			if (CardType.getText().toString().isEmpty()) {
				ToastUtil.showToast(this, "请选择卡类型");
			}else {
				// Only phone numbers shorter than 11 characters are rejected; for example,
				// "1360000000" (10 characters) is refused here.
				if (	  TelStr.length()<11) {
					ToastUtil.showToast(this, "手机号位数不正确");
				}else {	
					TypeStr=CardType.getText().toString();
					TelStr = Tel.getText().toString().trim();
					dialog =new PhoneDialog(sContext);
					dialog.setTextView(TelStr);
					// FillCodeActivity is started from this listener given to PhoneDialog, so
					// nothing moves on until the dialog triggers it.
					dialog.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent =new Intent();
							intent.putExtra("Name", Name);
							intent.putExtra("CardNumber", CardNumber);
							// This is the type's display name; FillCodeActivity sends the stored
							// ID instead.
							intent.putExtra("Cardtype", TypeStr);//卡类型
							intent.putExtra("Phone", TelStr);//手机号 
							intent.setClass(sContext, FillCodeActivity.class);
							startActivity(intent);
						}
					});
					dialog.show();
				}
			}
		}
	}

}
