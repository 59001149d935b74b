/*
 * Tracks the finger itself in onTouchEvent. A downward drag at the top grows the header, an upward
 * drag at the bottom adds to footerPull, and the release decides whether to start work. The
 * refreshing and loading flags keep the two jobs apart: each is set when its work starts and
 * cleared only by stopRefresh or stopLoadMore. The header's height is its layout height, zero when
 * idle and readyHeight while refreshing.
 */
package com.dorlevel.refreshlistview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down past its header and loads more when pulled up past
 * (or tapped on) its footer. The listener's work ends with stopRefresh / stopLoadMore.
 */
public class RefreshListView extends ListView {

	public interface RefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this value, so a 90 px drag moves the header or the footer pull
	 * by 50 px.
	 */
	private static final float DRAG_RATE = 1.8f;
	private RefreshListViewListener listener;
	private View headerContent, footerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress, footerProgress;
	private TextView headerHint, headerTime, footerHint;
	private int readyHeight;// 超过此高度松开即刷新/加载
	/**
	 * Upward pull gathered during the current gesture; it never goes below zero and is reset on
	 * release.
	 */
	private int footerPull;
	/**
	 * -1 means there is no baseline yet, so the first move after it counts as zero travel.
	 */
	private float lastY = -1;
	private boolean refreshing, loading, pullLoadEnable;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp converted to pixels; on a density-2 screen the threshold is 120 px.
		readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.common_list_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_text);
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.common_list_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true) is called.
		footerContent.setVisibility(GONE);
		addFooterView(footer, null, false);
	}

	public void setOnRefreshListViewListener(RefreshListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// Only a refresh that was running updates the last-time text; the header is reset and
		// collapsed either way.
		if (refreshing) {
			refreshing = false;
			headerTime.setText(getResources().getString(R.string.xlistview_header_last_time)
					+ DateFormat.format("HH:mm", System.currentTimeMillis()));
		}
		headerProgress.setVisibility(GONE);
		headerArrow.setVisibility(VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped so that an upward drag on an open header closes it at zero rather than going
		// negative.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		// Only one job runs at a time, and a refresh in progress blocks loading as well.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the list is at its top and the header is already open
			// or the drag is downward. Returning true keeps the list from scrolling meanwhile. For
			// example, a 100 px header followed by an 18 px upward move becomes 90 px.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) (dy / DRAG_RATE));
				headerHint.setText(headerHeight() > readyHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || dy < 0)) {
				// Upward moves have a negative dy, so subtracting grows the pull: a 36 px upward
				// move adds 20.
				footerPull = Math.max(0, footerPull - (int) (dy / DRAG_RATE));
				footerHint.setText(footerPull > readyHeight ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture and settle the header and footer.
			lastY = -1;
			// A release past readyHeight starts a refresh with the header held at readyHeight; a
			// shorter pull collapses the header.
			if (!refreshing && headerHeight() > readyHeight) {
				refreshing = true;
				setHeaderHeight(readyHeight);
				headerArrow.setVisibility(GONE);
				headerProgress.setVisibility(VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > readyHeight) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
