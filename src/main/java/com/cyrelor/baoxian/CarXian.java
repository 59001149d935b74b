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
	private ShengNeiFragment mf1;
	private FragmentShengWai mf2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_xian);
		CaocaoApplication.mList.add(this);
		mf1 = new ShengNeiFragment();
		mf2 = new FragmentShengWai();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.CarXian_index, mf1, "fm1").commit();
		}
		initView();
	}

	private void initView() {

		spinner = (Spinner) findViewById(R.id.CarXian_QieHuan);
		CarXianSpinnerAdapter adapter = new CarXianSpinnerAdapter(this);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// This support library drops a fragment that replaces itself, so a form already shown stays.
		if ((parent.getItemAtPosition(position).toString().equals("异地转保车") ? mf2 : mf1).isAdded()) {
			return;
		}
		if (parent.getItemAtPosition(position).toString().equals("异地转保车")) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.CarXian_index, mf2).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.CarXian_index, mf1).commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void OnBack(View v) {
		finish();
	}
}
