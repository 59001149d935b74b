/*
 * A title-less dialog built from the dialog_status_phone layout. It shows a labelled phone number
 * and exposes a single submit view for the caller's click handler.
 */
package com.cyrelor.wedit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyrelor.R;

public class PhoneDialog extends Dialog {
	private TextView numbers;
	private TextView submit;

	public PhoneDialog(Context context) {
		super(context);
		setPhoneDialog();
	}

	/**
	 * 设置dialog布局
	 */
	private void setPhoneDialog() {
		// This must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_status_phone, null);
		numbers = (TextView)v.findViewById(R.id.small_phone);
		submit = (TextView)v.findViewById(R.id.submit);
		super.setContentView(v);
	}
	
	/**
	 * 设置电话号码
	 * @param str
	 */
	public void setTextView(String str){
		// Puts the label "手机号 " (phone number) in front of the given string.
		numbers.setText("手机号 "+str);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}
	
	/**
	 * Only the submit view gets the listener. Nothing here dismisses the dialog, so the listener
	 * has to close it if that is needed.
	 */
	public void setOnClickListener(View.OnClickListener listener){
		submit.setOnClickListener(listener);
	}
	

}
