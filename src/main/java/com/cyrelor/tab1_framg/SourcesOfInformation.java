/*
 * Shows two tappable rows, and each one opens another activity. The activity is its own click
 * listener and sends both rows through onClick, choosing by view id.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

// 货源信息
public class SourcesOfInformation extends Activity  implements View.OnClickListener{

	/**
	 * Both rows are looked up and given this activity as their listener in onCreate.
	 */
	LinearLayout faBu, zhaoHy;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sources_of_information);
		// Adds this screen to CaocaoApplication.mList, the same list the detail activity joins.
		CaocaoApplication.mList.add(this);
		mContext = this;
		
		
		faBu = (LinearLayout) findViewById(R.id.fabu_hy);
		faBu.setOnClickListener(this);

		zhaoHy = (LinearLayout) findViewById(R.id.zhao_hy);
		zhaoHy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// fabu_hy opens Source_of_GoodsFabuActivity. zhao_hy opens Zhao_Huo_yuanActivity, using the
		// context saved in onCreate.
		case R.id.fabu_hy:
			Intent i = new Intent(mContext,Source_of_GoodsFabuActivity.class);
			startActivity(i);
			
			break;
		case R.id.zhao_hy:
			Intent intent = new Intent(mContext, Zhao_Huo_yuanActivity.class);
			startActivity(intent);

			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
