/*
 * Shows an untitled dialog built from the set_head layout. Its two text views report clicks to the
 * one listener given to the constructor, so the caller tells them apart by view id.
 */
package com.yy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrelor.R;

public class DialogForHead extends Dialog {
	private Context sContext = null;
	private View.OnClickListener click;
	private TextView paizhao;
	private TextView xiangce;

	public DialogForHead(Context context, View.OnClickListener click) {
		super(context);
		this.sContext = context;
		this.click = click;
		setCustomDialog(); //调用自定义方法
	}

	/**
	 * 自定义Dialog对话框
	 */
	private void setCustomDialog() {
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View mView = LayoutInflater.from(sContext).inflate(
				R.layout.set_head, null);

		paizhao = (TextView) mView.findViewById(R.id.paizhao);
		xiangce = (TextView) mView.findViewById(R.id.xiangce);

		paizhao.setOnClickListener(click);
		xiangce.setOnClickListener(click);
		
		super.setContentView(mView);
	}
}
