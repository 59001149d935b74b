/*
 * Car insurance screen that swaps two form fragments inside CarXian_index according to the
 * spinner. The item 异地转保车 shows the out-of-province form, and any other item shows the in-province
 * form. The in-province fragment is added on a fresh start, and later selections replace whatever
 * the container holds.
 */
package com.cyrelor.baoxian;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.CarXianSpinnerAdapter;

public class CarXian extends FragmentActivity implements AdapterView.OnItemSelectedListener {

	private Spinner spinner;
	private ShengNeiFragment shengNei;
	private FragmentShengWai shengWai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_xian);
		CaocaoApplication.mList.add(this);
		shengNei = new ShengNeiFragment();
		shengWai = new FragmentShengWai();
		// Runs only on a fresh start. After recreation the FragmentManager restores the previous
		// fragment itself, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.CarXian_index, shengNei, "fm1").commit();
		}
		initView();
	}

	private void initView() {

		spinner = (Spinner) findViewById(R.id.CarXian_QieHuan);
		CarXianSpinnerAdapter adapter = new CarXianSpinnerAdapter(this);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Chooses the fragment by the selected item's text. Spinner also calls this for its initial
	 * selection, and the isAdded check returns early when the chosen fragment is already showing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// This support library drops a fragment that replaces itself, so a form already shown stays.
		if ((parent.getItemAtPosition(position).toString().equals("异地转保车") ? shengWai : shengNei).isAdded()) {
			return;
		}
		if (parent.getItemAtPosition(position).toString().equals("异地转保车")) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.CarXian_index, shengWai).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.CarXian_index, shengNei).commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void OnBack(View v) {
		finish();
	}
}
