package com.wellebex.winner.trade.views.pulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list paged by pulling: a pull down at the top or a pull up at the bottom, longer than a
 * threshold, asks the PagerListener for a page. One request at a time: compeleteRefresh or
 * setCurrentIndex ends it.
 */
public class PullToRefreshListView extends ListView {
	private static final int PULL_DP = 48;
	private PagerListener pagerListener;
	private float downY = -1;
	private boolean loading;
	private int currentIndex;
	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageChangListener(PagerListener listener) {
		this.pagerListener = listener;
	}

	/** The page shown now, and whether pulling down / up may ask for another. */
	public void setCurrentIndex(int index, boolean pullDown, boolean pullUp) {
		this.currentIndex = index;
		this.pullDownEnabled = pullDown;
		this.pullUpEnabled = pullUp;
		loading = false;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void compeleteRefresh() {
		loading = false;
	}

	public void setselection(int position) {
		setSelection(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && pagerListener != null && !loading) {
				float dy = ev.getY() - downY;
				float min = PULL_DP * getResources().getDisplayMetrics().density;
				if (dy > min && pullDownEnabled && atTop()) {
					loading = true;
					pagerListener.down();
				} else if (-dy > min && pullUpEnabled && atBottom()) {
					loading = true;
					pagerListener.up();
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		return count == 0 || (getLastVisiblePosition() == count - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}
}
