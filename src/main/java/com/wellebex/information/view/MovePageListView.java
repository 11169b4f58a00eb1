/*
 * ListView that turns a scroll past either end into page requests for an OnPageMovedListener. The
 * touch listener records where the finger went down and sets scrollingDown from whether it moved
 * up. When a touch scroll begins, the screen Y of the edge child in that direction is stored as
 * bottomOffset or topOffset. When the list later goes idle or flings while the last or first item
 * is visible and that child is still at the stored Y, meaning the list could not move, moveNext or
 * movePrevious is called; loading blocks further calls until the next touch move or lift clears
 * it.
 */
package com.wellebex.information.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MovePageListView extends ListView {
	protected short pageSize = 20;
	private int touchStartY = 0;
	private boolean scrollingDown;
	/**
	 * Set when a page move fires and cleared by touch moves and lifts, so repeated scroll-state
	 * changes do not request the same page again.
	 */
	public boolean loading = false;
	protected OnPageMovedListener pageMovedListener;

	/**
	 * 用于判断是否移动到顶端的
	 */
	int topOffset;

	/**
	 * 用于判断是否移动到末端
	 */
	private int bottomOffset;

	public interface OnPageMovedListener {

		public void movePrevious();

		public void moveNext();

		public void moveStop(int from, int to);
	}

	public MovePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		// Starts as scrolling down, so edge checks before any touch look at the bottom of the
		// list.
		this.resetScrollDirection();
	}

	public MovePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		this.resetScrollDirection();
	}

	public MovePageListView(Context context) {
		super(context);
		this.setOnTouchListener(touchListener);
		this.setOnKeyListener(keyListener);
		this.setOnScrollListener(scrollListener);
		this.resetScrollDirection();
	}

	protected void resetScrollDirection() {
		this.scrollingDown = true;
	}

	private OnTouchListener touchListener = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = (int) event.getY();

				break;
			case MotionEvent.ACTION_UP:
				// A finger ending above its start point drags the content toward the end of the
				// list.
				if (event.getY() < touchStartY) {
					scrollingDown = true;
				} else {
					scrollingDown = false;
				}
				loading = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < touchStartY) {
					scrollingDown = true;
				} else {
					scrollingDown = false;
				}
				loading = false;
				break;
			default:
				break;
			}
			// Returning false lets ListView still handle the touch and scroll normally.
			return false;
		}
	};

	private OnKeyListener keyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getRepeatCount() != 0) { return false; }
			if (event.getAction() == KeyEvent.ACTION_UP) { return false; }

			return false;
		}
	};

	protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view == null) {
				return;
			}
			switch (scrollState) {
			case SCROLL_STATE_IDLE:

				if (pageMovedListener != null) {
					pageMovedListener.moveStop(getFirstVisiblePosition(),
							getLastVisiblePosition());
				}
				// Zeros remain when there is no child, so the Y comparison below then relies on a
				// stored offset of 0.
				int[] values = new int[] { 0, 0 };
				if (scrollingDown) {
					int lastindex = view.getChildCount() - 1;
					if (view.getChildAt(lastindex) != null) {
						view.getChildAt(lastindex).getLocationOnScreen(values);
					}
					// Fires only when the last item is visible and its view sits where it was when
					// the drag began, e.g. Y 1500 at drag start and again 1500 now.
					if (view.getCount() - 1 == view.getLastVisiblePosition()) {
						if (values[1] == bottomOffset && !loading) {
							loading = true;
							if (pageMovedListener != null) {
								pageMovedListener.moveNext();
							}
						}
					} else {
						return;
					}
				} else {

					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(values);
					}
					if (view.getFirstVisiblePosition() == 0) {
						if (values[1] == topOffset && !loading) {
							loading = true;
							if (pageMovedListener != null) {
								pageMovedListener.movePrevious();
							}
						}
					} else {
						return;
					}

				}
				break;
			case SCROLL_STATE_TOUCH_SCROLL:

				// The stored offset changes only when a child exists; otherwise the previous value
				// is kept.
				values = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
				if (scrollingDown) {
					int lastindex = view.getChildCount() - 1;
					if (view.getChildAt(lastindex) != null) {
						view.getChildAt(lastindex).getLocationOnScreen(values);
						bottomOffset = values[1];
					}
				} else {
					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(values);
						topOffset = values[1];
					}
				}
				break;

			case SCROLL_STATE_FLING:

				// Fling runs the same end checks as idle, but without reporting moveStop.
				values = new int[] { 0, 0 };
				if (scrollingDown) {
					int lastindex = view.getChildCount() - 1;
					if (view.getChildAt(lastindex) != null) {
						view.getChildAt(lastindex).getLocationOnScreen(values);
					}
					if (view.getCount() - 1 == view.getLastVisiblePosition()) {
						if (values[1] == bottomOffset && !loading) {
							loading = true;
							if (pageMovedListener != null) {
								pageMovedListener.moveNext();
							}
						}
					} else {
						return;
					}
				} else {

					if (view.getChildAt(0) != null) {
						view.getChildAt(0).getLocationOnScreen(values);
					}
					if (view.getFirstVisiblePosition() == 0) {
						if (values[1] == topOffset && !loading) {
							loading = true;
							if (pageMovedListener != null) {
								pageMovedListener.movePrevious();
							}
						}
					} else {
						return;
					}

				}
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	public void setOnPageMovedListener(OnPageMovedListener pageMovedListener) {
		this.pageMovedListener = pageMovedListener;
	}

}
