/*
 * Collects the card holder's name and the card number, checks that both are filled in, and passes
 * them on as Intent extras to FillCardActivity.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.yy.utils.ToastUtil;

/**
 * First step of binding a bank card: the holder's name and the card number go on to
 * FillCardActivity.
 */
public class BoundBankCardActivity extends Activity {
	private EditText Name;
	private EditText CardNumber;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_bank_card);
		CaocaoApplication.mList.add(this);
		Name = (EditText) findViewById(R.id.secondcar_name);
		CardNumber = (EditText) findViewById(R.id.sencondcard_code);
	}

	public void OnBack(View view) {
		finish();
	}

	public void NextButton(View view) {
		String name = Name.getText().toString().trim();
		String number = CardNumber.getText().toString().trim();
		// The checks run in order, so with both fields empty only the name message shows; trimming
		// makes a field of spaces count as empty.
		if (name.isEmpty()) {
			ToastUtil.showToast(this, "请填写持卡人姓名");
		} else if (number.isEmpty()) {
			ToastUtil.showToast(this, "请填写银行卡号");
		} else {
			Intent intent = new Intent(this, FillCardActivity.class);
			// Both values are sent already trimmed, under the keys Name and CardNumber.
			intent.putExtra("Name", name);
			intent.putExtra("CardNumber", number);
			startActivity(intent);
		}
	}
}
