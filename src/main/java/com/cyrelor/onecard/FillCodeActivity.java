package com.cyrelor.onecard;

import android.app.Activity;
import android.os.Bundle;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;

/**
 * Only shows its layout. The extras sent by FillCardActivity are not read here.
 */
public class FillCodeActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_code);
		CaocaoApplication.mList.add(this);
	}
}
