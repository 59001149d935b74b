/*
 * Supplies a fragment view: onCreateView inflates the fragment1_shangcheng layout, keeps its root
 * in v and stores the host activity in sContext before returning the root.
 */
package com.cyrelor.shangcheng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.adapter.Auto_MallAdapter;

import java.util.ArrayList;
import java.util.List;

import test.pinnedheaderlistview.demo.ItemEntity;
import test.pinnedheaderlistview.demo.PinnedHeaderListView;

public class FragmentShangChengOne extends Fragment {

	private static Animation animationDown = null;
	private Animation animationUp = null;
	private static TextView infoHint = null;
	private Context sContext = null;
	private static PinnedHeaderListView listView = null;
	private View v;
	private Auto_MallAdapter adapter;
	/**
	 * Starts as an empty list rather than null, so code that reads it needs no null check.
	 */
	private List<ItemEntity> data = new ArrayList<ItemEntity>();
	private ProgressBar waitProgressBar;

	public int x;
	@SuppressLint("HandlerLeak")
	public Handler loadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching to the fragment manager, which adds the
		// returned view to the container itself.
		v = inflater.inflate(R.layout.fragment1_shangcheng, container, false);
		// Set here, not at construction, because getActivity only has a host once the fragment is
		// attached, which is true while onCreateView runs.
		sContext = getActivity();
		getArguments();
		return v;
	}

	private void getData(final int posi, int currViewNum) {
	}
}
