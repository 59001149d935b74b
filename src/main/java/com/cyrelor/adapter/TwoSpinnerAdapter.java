package com.cyrelor.adapter;

import android.content.Context;

import com.cyrelor.R;

import java.util.List;

public class TwoSpinnerAdapter extends OneSpinnerAdapter {

	public TwoSpinnerAdapter(Context context, List<String> list) {
		super(context, list, R.layout.spinner_two);
	}
}
