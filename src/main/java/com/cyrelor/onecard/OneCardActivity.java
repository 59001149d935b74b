/*
 * Wallet menu: each of the four rows opens its own screen through the one onClick switch. The rows
 * lead to card binding, recharge, withdrawal (CashActivity) and balance. FillCodeActivity comes
 * back here with CLEAR_TOP when a card is bound.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

public class OneCardActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout bindCardRow;
	private LinearLayout rechargeRow;
	private LinearLayout withdrawRow;
	private LinearLayout balanceRow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_car);
		CaocaoApplication.mList.add(this);
		initView();
	}
	private void initView() {
		bindCardRow=(LinearLayout) findViewById(R.id.onecard_ll1);
		rechargeRow=(LinearLayout) findViewById(R.id.onecard_ll2);
		withdrawRow=(LinearLayout) findViewById(R.id.onecard_ll3);
		balanceRow=(LinearLayout) findViewById(R.id.onecard_ll4);
		bindCardRow.setOnClickListener(this);
		rechargeRow.setOnClickListener(this);
		withdrawRow.setOnClickListener(this);
		balanceRow.setOnClickListener(this);
	}
	public void OnBack(View view ){
		finish();
	}
	/**
	 * One handler serves all four rows; a view id not listed below starts nothing.
	 */
	public void onClick(View v) {
		int Id=v.getId();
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
