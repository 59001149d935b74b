/*
 * Insurance menu screen. Three rows open the person, car and cargo insurance screens, the back
 * image closes this screen, and the submit text only shows a coming-soon toast. On creation it
 * adds itself to the shared CaocaoApplication.mList, and one onClick switch routes all row and
 * back clicks.
 */
package com.cyrelor.baoxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.yy.utils.ToastUtil;

public class BaoXianActivity extends Activity implements View.OnClickListener {

	private LinearLayout personRow;
	private LinearLayout carRow;
	private LinearLayout cargoRow;
	private ImageView mBack;
	private TextView tijiao;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_xian);
		CaocaoApplication.mList.add(this);
		initView();
	}

	private void initView() {
		// Kept in a field so the anonymous listener below can pass the activity as the toast
		// context.
		mContext = this;

		personRow = (LinearLayout) findViewById(R.id.Baoxian_ll1);
		personRow.setOnClickListener(this);
		carRow = (LinearLayout) findViewById(R.id.Baoxian_ll2);
		carRow.setOnClickListener(this);
		cargoRow = (LinearLayout) findViewById(R.id.Baoxian_ll3);
		cargoRow.setOnClickListener(this);

		mBack = (ImageView) findViewById(R.id.Baoxian_register);
		mBack.setOnClickListener(this);

		tijiao = (TextView) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(mContext, "此功能开发中，敬请期待");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Built fresh on each click. Only the row cases give it a target class and start it; the
		// back case finishes without using it.
		Intent intent = new Intent();
		switch (id) {
		case R.id.Baoxian_register:
			finish();
			break;
		case R.id.Baoxian_ll1:
			intent.setClass(this, PersonXianActivity.class);
			startActivity(intent);
			break;
		case R.id.Baoxian_ll2:
			intent.setClass(this, CarXian.class);
			startActivity(intent);
			break;
		case R.id.Baoxian_ll3:
			intent.setClass(this, HuoXianActivity.class);
			startActivity(intent);
			break;
		}
	}

}
