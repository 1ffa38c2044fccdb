/*
 * Adds a pull-down header to a ListView, driven entirely from onTouchEvent through a state that
 * moves from IDLE to PULLING to REFRESHING. The header's size follows the finger, and the listener
 * is called only when an ACTION_UP ends a pull of at least refreshDistance. The caller must call
 * onRefreshComplete when its work ends, because until then no new pull can start.
 */
package com.k2b.smartshare.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * public class PullToRefreshListView A ListView with a header that shows when the list, scrolled
 * to its top, is pulled down. Released far enough, it calls OnRefreshListener.onRefresh and
 * stays on "Refreshing..." until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int REFRESHING = 2;

	private OnRefreshListener onRefreshListener;
	private TextView header;
	private int state = IDLE;
	/**
	 * Y where the pull started, or -1 while the top row is out of view and no pull can start.
	 */
	private float startY = -1;
	private int pullDistance;
	private int refreshDistance;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels, for example 120 px on a screen with density 2.
		refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Added as not selectable, so the header does not react to clicks.
		addHeaderView(header, null, false);
		showHeader(0, "");
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * public void onRefreshComplete() Hides the header after a refresh
	 */
	public void onRefreshComplete() {
		state = IDLE;
		showHeader(0, "");
	}

	private void showHeader(int height, String text) {
		header.setText(text);
		header.setPadding(0, height / 2, 0, height / 2);
		header.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, touches go straight to the list and cannot start a second refresh.
		if (state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				// The header gets half the finger's travel: with refreshDistance 120, a 150 px
				// drag gives it a height of 75, split into padding above and below the text, and
				// shows "Release to refresh".
				pullDistance = startY < 0 ? 0 : (int) (event.getY() - startY);
				if (pullDistance > 0) {
					state = PULLING;
					showHeader(pullDistance / 2, pullDistance >= refreshDistance ? "Release to refresh" : "Pull to refresh");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A cancelled gesture never refreshes, and a short pull or a cancel while pulling
				// just hides the header.
				if (state == PULLING && pullDistance >= refreshDistance && event.getAction() == MotionEvent.ACTION_UP) {
					state = REFRESHING;
					showHeader(refreshDistance / 2, "Refreshing...");
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else if (state == PULLING) {
					onRefreshComplete();
				}
				pullDistance = 0;
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
