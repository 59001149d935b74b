/*
 * Watches touches in dispatchTouchEvent and measures the vertical travel since the last down,
 * asking the Pullable content whether it can be pulled in each direction. If the pull is past
 * TRIGGER on release, it shows the working text and calls the listener; otherwise it hides the
 * head and foot. The listener reports back through refreshFinish or loadmoreFinish, which show the
 * outcome and hide the view a second later.
 */
package com.my.pullandload.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.R;

/**
 * Pull down to refresh, pull up to load more, around a Pullable content view; the head
 * (refresh_head) and the foot (load_more) show the state and the listener does the work.
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** Distance in px a pull must reach before release starts the work. */
	private static final int TRIGGER = 100;
	private OnRefreshListener listener;
	private View head, foot;
	private TextView stateTv, loadStateTv;
	private float downY;
	private int pulled;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater li = LayoutInflater.from(getContext());
		head = li.inflate(R.layout.refresh_head, this, false);
		foot = li.inflate(R.layout.load_more, this, false);
		// The head goes in front of the inflated content, which makes the content child 1, the
		// index dispatchTouchEvent reads. The foot goes last.
		addView(head, 0);
		addView(foot);
		head.setVisibility(GONE);
		foot.setVisibility(GONE);
		stateTv = (TextView) head.findViewById(R.id.state_tv);
		loadStateTv = (TextView) foot.findViewById(R.id.loadstate_tv);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getChildAt(1);
		Pullable p = content instanceof Pullable ? (Pullable) content : null;
		// Measured from the last down; on a down event this value is stale, but it is not used.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (p != null && dy > 0 && p.canPullDown()) {
				pulled = 1;
				head.setVisibility(VISIBLE);
				// A 150 px pull passes 100 and shows the release text; a 60 px pull shows the pull
				// text.
				stateTv.setText(dy > TRIGGER ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (p != null && dy < 0 && p.canPullUp()) {
				pulled = -1;
				foot.setVisibility(VISIBLE);
				loadStateTv.setText(-dy > TRIGGER ? R.string.release_to_load : R.string.pullup_to_load);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Both the direction seen during the move and the distance at release count, so a pull
			// brought back under 100 px just hides the head or foot.
			if (pulled == 1 && dy > TRIGGER && listener != null) {
				stateTv.setText(R.string.refreshing);
				listener.onRefresh(this);
			} else if (pulled == -1 && -dy > TRIGGER && listener != null) {
				loadStateTv.setText(R.string.loading);
				listener.onLoadMore(this);
			} else {
				head.setVisibility(GONE);
				foot.setVisibility(GONE);
			}
			break;
		}
		// Every event still reaches the children, so the content keeps scrolling as usual.
		return super.dispatchTouchEvent(ev);
	}

	/** 0 means the refresh succeeded, anything else that it failed. */
	public void refreshFinish(int refreshResult) {
		stateTv.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		hideLater(head);
	}

	/** 0 means the load succeeded, anything else that it failed. */
	public void loadmoreFinish(int loadResult) {
		loadStateTv.setText(loadResult == 0 ? R.string.load_succeed : R.string.load_fail);
		hideLater(foot);
	}

	private void hideLater(final View v) {
		// A Handler created here posts to the calling thread's looper, so both finish methods must
		// be called from a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				v.setVisibility(GONE);
			}
		}, 1000);
	}
}
