package com.cyrelor.adapter;

import android.widget.BaseAdapter;

/**
 * The mall fragment's adapter type.
 */
public abstract class Auto_MallAdapter extends BaseAdapter {
}
