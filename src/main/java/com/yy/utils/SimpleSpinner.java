/*
 * A TextView that works as a drop-down picker over a list of strings. Each click dismisses any
 * open popup and builds a new PopupWnd as wide as the view, with at most four visible rows. A row
 * tap goes to the internal mSelectListener, which records the index, updates the text and closes
 * and forgets the popup. It then passes the choice, with this spinner as the view, to the listener
 * set by setOnItemSelectListener.
 */
package com.yy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelor.R;

import java.util.ArrayList;

/**
 * 简单下拉选择框
 */
public class SimpleSpinner extends TextView implements View.OnClickListener {

	/**
	 * -1 means nothing is selected, and showData then clears the text.
	 */
	private int mSelection = -1;
	private ArrayList<String> mStrings = new ArrayList<String>();

	private PopupWnd mPopupWnd = null;

	/**
	 * Popup rows call this with a null view; it passes SimpleSpinner.this to the outside listener
	 * instead.
	 */
	private OnItemSelectListener mSelectListener = new OnItemSelectListener() {
		@Override
		public void onItemSelected(SimpleSpinner spinner, int position) {
			mSelection = position;
			showData();

			mPopupWnd.dismiss();
			mPopupWnd = null;

			if (mListener != null) {
				mListener.onItemSelected(SimpleSpinner.this, position);
			}
		}
	};

	public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SimpleSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleSpinner(Context context) {
		super(context);
		init();
	}
	public int getSelIndex() {
        return mSelection;
	}

	private OnItemSelectListener mListener;

	/**
	 * Register a callback to be invoked when an item in this spinner has
	 * been selected.
	 * 
	 * @param listener
	 *            The OnItemSelectListener to attach to this view
	 */
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		mListener = listener;
	}

	/**
	 * Single-line black text, and the view handles its own clicks, so a tap opens the list.
	 */
	private void init() {
		this.setSingleLine(true);
		this.setTextColor(Color.BLACK);
		this.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Because the old popup is dropped, each click builds a new one from the current mStrings
		// and width.
		if (mPopupWnd != null) {
			mPopupWnd.dismiss();
			mPopupWnd = null;
		}
		switchPopup();
	}

	/**
	 * Clears the list first. With a null or empty argument the selection becomes -1 and the text
	 * stays as it was. Otherwise the list is cloned, so later changes to the caller's list do not
	 * show here.
	 */
	public void setData(int selIndex, ArrayList<String> strings) {
		if (mStrings == null)
			return;
		mStrings.clear();
		if ((strings == null) || (strings.size() < 1)) {
			mSelection = -1;
			return;
		} else {
			mSelection = selIndex;
			mStrings = (ArrayList<String>) strings.clone();
			showData();
		}
	}

	public void setData(ArrayList<String> strings) {
		setData(0, strings);
	}

	/**
	 * Appends without changing the selection or the text; the new entry appears in the next popup.
	 */
	public void addData(String string) {
		if (mStrings == null) {
			mStrings = new ArrayList<String>();
		}
		mStrings.add(string);
	}

	public void setSelection(int selection) {
		mSelection = selection;
		showData();
	}

	public int getSelection() {
		return mSelection;
	}

	private void showData() {
		if (mStrings == null)
			return;
		// An index past the end leaves the text unchanged: selection 3 with two strings does
		// nothing.
		if (mStrings.size() <= mSelection)
			return;
		if (mSelection == -1) {
			setText("");
		} else {
			setText(mStrings.get(mSelection));
		}
	}

	private void switchPopup() {
		if (mPopupWnd == null) {
			mPopupWnd = new PopupWnd(getContext(), getWidth(), mStrings);
			mPopupWnd.mListener = mSelectListener;
		}
		// Opens the popup 2 px below the spinner, lined up with its left edge.
		mPopupWnd.showAsDropDown(this, 0, 2);
	}

	public interface OnItemSelectListener {
		/**
		 * Callback method to be invoked when an item in this spinner has
		 * been selected.
		 * 
		 * @param view
		 *            the spinner, or null when called from the popup list
		 * @param position
		 *            index of the selected item
		 */
		void onItemSelected(SimpleSpinner view, int position);
	}

	/**
	 * List popup shown under the spinner. Rows report taps by position through mListener, which
	 * the spinner sets right after construction.
	 */
	static class PopupWnd extends PopupWindow {
		private ListView mListView;
		private ListAdapter mListAdapter;
		private int mItemHeight;

		public OnItemSelectListener mListener;

		public PopupWnd(Context context, int width, ArrayList<String> data) {
			super(context);

			Drawable bg = context.getResources().getDrawable(
					R.drawable.com_list_bg);				

			setOutsideTouchable(true);
			setBackgroundDrawable(bg);

			Rect padding = new Rect();
			bg.getPadding(padding);

			Resources res = context.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			float density = dm.density;
			// Row height of 33.3 dp in pixels, truncated: at density 2.0 this is 66.
			mItemHeight = (int) (33.3f * density);

			// The height fits up to four rows with 1 px dividers plus the background padding, less
			// the unused last divider. With 66 px rows, five items and zero padding: (66+1)*4 - 1
			// = 267.
			int cnt = (data.size() <= 4) ? data.size() : 4;// 最多只显示4条
			setWidth(width);
			setHeight((mItemHeight + 1) * cnt + padding.top + padding.bottom
					- 1);

			mListAdapter = new ListAdapter(data);
			mListView = new ListView(context);
			mListView.setAdapter(mListAdapter);

			mListView.setDivider(new ColorDrawable(Color.WHITE));
			mListView.setDividerHeight(1);
			mListView.setBackgroundColor(Color.WHITE);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setCacheColorHint(0);

			setContentView(mListView);

			// Focusable, so the popup gets the back key, and outside touches dismiss it.
			setFocusable(true);

			mListView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						dismiss();
					}
					// Returning false lets the back event continue after the dismiss.
					return false;
				}
			});
		}

		private class ListAdapter extends BaseAdapter implements OnClickListener {
			private ArrayList<String> mData;

			public ListAdapter(ArrayList<String> data) {
				mData = data;
			}

			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) convertView;
				if (textView == null) {
					textView = new TextView(parent.getContext());
					textView.setGravity(Gravity.CENTER_VERTICAL);
				}
				String str = mData.get(position);
				textView.setText(str);
				textView.setTextColor(textView.getResources().getColor(
						R.color.black));
				textView.setHintTextColor(0xffc53f0a);
				textView.setBackgroundResource(R.drawable.com_item_bg);
				textView.setPadding(10, 0, 10, 0);
				textView.setHeight(mItemHeight);
				// The id holds the row position, so the shared onClick can report which row was
				// tapped.
				textView.setId(position);
				textView.setOnClickListener(this);
				return textView;
			}

			@Override
			public void onClick(View view) {
				// Passes null as the view; mSelectListener fills in the spinner.
				mListener.onItemSelected(null, view.getId());
			}
		}
	}
}
