/*
 * Adds nothing to OneSpinnerAdapter: the same rows and layout, under its own type.
 */
package com.cyrelor.adapter;

import android.content.Context;

import java.util.List;

public class TwoSpinnerAdapter extends OneSpinnerAdapter {

	public TwoSpinnerAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
