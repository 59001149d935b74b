/*
 * Shows the fixed activity_helicopte layout with no data of its own, adds itself to
 * CaocaoApplication.mList, and closes when OnBack is called.
 */
package com.cyrelor.tab1_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

/**
 * 直升机救援
 */
public class ThePlaneActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helicopte);
		CaocaoApplication.mList.add(this);
	}

	public void OnBack(View view) {
		finish();
	}
}
