package com.cyrelor.onecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

/**
 * Entry menu. Four rows open the bind card, recharge, withdraw and balance screens.
 */
public class OneCardActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_car);
		CaocaoApplication.mList.add(this);
		initView();
	}
	private void initView() {
		ll1=(LinearLayout) findViewById(R.id.onecard_ll1);
		ll2=(LinearLayout) findViewById(R.id.onecard_ll2);
		ll3=(LinearLayout) findViewById(R.id.onecard_ll3);
		ll4=(LinearLayout) findViewById(R.id.onecard_ll4);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
	}
	public void OnBack(View view ){
		finish();
	}
	public void onClick(View v) {
		int Id=v.getId();
		// One Intent is shared by all rows. A view ID with no matching case starts nothing.
		Intent intent =new Intent();
		switch (Id) {
		case R.id.onecard_ll1:
			intent.setClass(this,BoundBankCardActivity.class);
			startActivity(intent);
			break;
		case R.id.onecard_ll2:
			intent.setClass(this,RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.onecard_ll3:
			intent.setClass(this,CashActivity.class);
			startActivity(intent);
			break;
		case R.id.onecard_ll4:
			intent.setClass(this,BalanceActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
