/*
 * A two-child row: child 0 is the content and child 1 is the menu, laid side by side so that
 * dragging the content left uncovers the menu. dispatchTouchEvent decides the gesture direction
 * once the finger leaves a small slop, and feeds events to the ViewDragHelper only for horizontal
 * drags. onInterceptTouchEvent lets an OnDownListener claim a gesture on down, and lets only
 * short, still taps reach the children on up. On release, fling speed or how far the content moved
 * picks open or close, and computeScroll drives the settle animation. The flags dragging,
 * horizontalMove, downConsumed and opened carry state between these methods.
 */
package com.wellebex.mystock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

public class HorizontalSwipeView extends ViewGroup {
	private ViewDragHelper dragHelper;
	private View contentView, menuView;

	private int menuWidth;
	private boolean opened;
	private OnSwipeListener swipeListener;
	private int childHeight;

	private OnDownListener downListener;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content's declared layout height is reused in onMeasure as the exact pixel height
		// for both children.
		contentView = getChildAt(0);
		menuView = getChildAt(1);
		childHeight = contentView.getLayoutParams().height;
	}

	public HorizontalSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}
	public HorizontalSwipeView(Context context) {
		this(context,null);
	}


	private boolean downConsumed;
	/**
	 * Time of the last accepted or swallowed down, used to drop repeated downs.
	 */
	private volatile long lastClickTime;
	private String logTag = "MySwipeView";

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		
		if(action == MotionEvent.ACTION_DOWN){
			long cutTime = System.currentTimeMillis();
			long intervalTime =Math.abs(cutTime-lastClickTime);
			// 两次按下间隔过短时直接消费掉
			if(intervalTime<500){
				// The stamp is updated even when a down is swallowed, so downs at 0, 400 and 800
				// ms are all dropped after the first; each is only 400 ms after the one before it.
				lastClickTime = cutTime;
				return true;
			}
			lastClickTime = cutTime;
		}
		// Per-gesture state is reset here, before super dispatches to onInterceptTouchEvent. The
		// parent is told not to intercept until the direction is known.
		if(action == MotionEvent.ACTION_DOWN){
			downConsumed =false;
			dragging = false;
			horizontalMove = false;
			directionPending = true;
			downX = ev.getX();
			downY = ev.getY();
			
			lastX = ev.getX();
			lastY = ev.getY();
			totalDx = 0;
			totalDy = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if(action == MotionEvent.ACTION_MOVE ){

			// This adds up the absolute path length, not the net offset: 5 px right then 5 px back
			// gives totalDx 10. onInterceptTouchEvent uses it to tell a tap from a move.
			totalDx += Math.abs(ev.getX()-lastX);
			totalDy += Math.abs(ev.getY()-lastY);
			
			lastX = ev.getX();
			lastY = ev.getY();
			
			// The direction is fixed once, at the first move farther than tapSlop (0.6 dp) from
			// the down point. For example, devX 10 and devY 4 counts as horizontal.
			if(directionPending && !CommonUtils.isMoveBeyondSlop(ev,downX,downY,tapSlop)){
        		//未移动超出范围
        	}else{
 	       		if (directionPending) {
 	       			// 计算与down点的偏移量，来判断移动方向
 	       			float devX = ev.getX() - downX;
 	       			float devY = ev.getY() - downY;
 	       			// 如果水平移动的像素大于垂直方向
 	       			if (Math.abs(devX) > Math.abs(devY)) {
 	       				horizontalMove = true;
 	       				//就认为是水平删除操作
 	       			}

 	       		}
 	       		if (horizontalMove) {
 	       			// 左右滑动
 	       			// 当前ItemView是否可以被拖动
					dragging = true;
 	       		}
 	       		//不允许拖拽，才不拦截父组则事件
 	       		if (!dragging) {
 	       			// 上下滑动，让父View拦截事件
 	       			getParent().requestDisallowInterceptTouchEvent(false);
 	       		}
 	       		// 是否判断方向
 	       		directionPending = false;
        	}
		}
		// down事件，或允许拖拽时，交给ViewDragHelper处理
		if (action == MotionEvent.ACTION_DOWN || (!downConsumed && dragging && !(opened && !horizontalMove))){
			try{
				dragHelper.processTouchEvent(ev);
			}catch (IllegalArgumentException e){
				LogUtils2.error(e.getMessage());
			}
		}
		try{
			// If super throws IllegalArgumentException, it is logged and the event is reported as
			// unhandled.
			return super.dispatchTouchEvent(ev);
		}catch (IllegalArgumentException e ){
			LogUtils2.error(e.getMessage());
			return false;
		}
	}

	// 用来dispatchTouchEvent中，判断当前是否还在原位置也就是按在原来位置上
	private float downX , downY;
	private boolean horizontalMove, dragging;
	private boolean directionPending;




	/**
	 * Distance a finger must move before the direction is judged, much smaller than moveThreshold
	 * (3 dp), which separates taps from moves on up.
	 */
	private final float tapSlop = CommonUtils.dpToPxFloat(0.6f);
	private float lastX=0, lastY=0,totalDx=0,totalDy=0;
	private final float moveThreshold = CommonUtils.dpToPxFloat(3);


	private final int clickIntervalMs = 500;
	private final long doubleClickIntervalMs = 500;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    // When the row is closed, the down listener may claim the gesture. This view
                    // then intercepts, and downConsumed stops dispatchTouchEvent from feeding the
                    // drag helper. A null Boolean from the listener would throw on unboxing, be
                    // caught below, and give false.
                    if(!opened && downListener != null ){
                        if (downListener.onDownListener(this)){
                            dragging = true;
                            downConsumed =true;
                            return true;
                        }
                    }
                    // On an open row, dragging stays true for the whole gesture, so the parent is
                    // never let back in to scroll.
                    if (opened){
						dragging = true;
                    }
					return false;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP : {
                	// 短时间且几乎未移动的点击不拦截，其余情况拦截
                    if(ev.getEventTime()-ev.getDownTime()<clickIntervalMs){//点击时间小于某个时间
						if(totalDx<moveThreshold && totalDy<moveThreshold){
							return false;
						}
					}
                    return true;
                }
                default:{
                }
            }
        }catch (Exception e){
            LogUtils2.error(e.getMessage());
        }
        return false;
    }



	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The event is always consumed, so this view keeps getting the rest of an intercepted
		// gesture.
		event.getAction();
		
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 因为contentView需要一个固定高度，而menuView需要也需要有个大致相同的高度，所以在此进行下contentView的测量
		int chileHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		// menuWidth comes from the menu's measured width. Opening, clamping and the release rule
		// all depend on it.
		contentView.measure(widthMeasureSpec, chileHeightSpec);
		menuView.measure(widthMeasureSpec, chileHeightSpec);
		menuWidth = menuView.getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, chileHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// After a size change, children go back to the closed positions, with the menu just right
		// of the content. Otherwise their current lefts are kept, so a relayout does not snap a
		// dragged row back.
		if (changed) {
			contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
			menuView.layout(contentView.getMeasuredWidth(), 0, contentView.getMeasuredWidth() + menuWidth, menuView.getMeasuredHeight());
		} else {
			contentView.layout(contentView.getLeft(), 0, contentView.getRight(), contentView.getMeasuredHeight());
			menuView.layout(menuView.getLeft(), 0, menuView.getRight(), menuView.getMeasuredHeight());
		}
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * The listener is told of the change before the slide starts. With contentWidth 1080 and
	 * menuWidth 300, the content slides to left -300 and the menu to left 780.
	 */
	private void open() {
		opened = true;
		if (swipeListener != null) {
			swipeListener.onSwipeChanged(this, opened);
		}
		int contentWidth = contentView.getMeasuredWidth();
		int contentHeight = contentView.getMeasuredHeight();
		int menuHeight = menuView.getMeasuredHeight();
		dragHelper.smoothSlideViewTo(contentView, -menuWidth, 0);
		dragHelper.smoothSlideViewTo(menuView, contentWidth - menuWidth, 0);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void close() {
		opened = false;
		if (swipeListener != null) {
			swipeListener.onSwipeChanged(this, opened);
		}
		dragHelper.smoothSlideViewTo(contentView, 0, 0);
		dragHelper.smoothSlideViewTo(menuView, contentView.getMeasuredWidth(), 0);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		// Keeps asking for frames until the helper's settle finishes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(HorizontalSwipeView.this);
		}
	}

	public void setOnSwipeListener(OnSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public void setOnDownListener(OnDownListener downListener) {
		this.downListener = downListener;
	}

	public interface OnSwipeListener {
		public void onSwipeChanged(HorizontalSwipeView swipeView, boolean opened);
	}

	public interface OnDownListener {
		public Boolean onDownListener(HorizontalSwipeView swipeView);
	}

	class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == contentView || child == menuView;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// The content's left is kept within -menuWidth..0, and the menu's within
			// contentWidth-menuWidth..contentWidth. With 1080 and 300, the menu stays within
			// 780..1080.
			if (child == contentView) {
				if (left < 0 && -left > menuWidth) {
					return -menuWidth;
				} else if (left > 0) {
					return 0;
				}
			} else if (child == menuView) {
				int contentWidth = contentView.getMeasuredWidth();
				if (left < contentWidth - menuWidth) {
					return contentWidth - menuWidth;
				} else if (left > contentWidth) {
					return contentWidth;
				}
			}
			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			ViewCompat.postInvalidateOnAnimation(HorizontalSwipeView.this);
			int contentWidth = contentView.getMeasuredWidth();
			int contentHeight = contentView.getMeasuredHeight();
			int menuHeight = menuView.getMeasuredHeight();
			// Whichever child moved, the other is relaid out next to it, so dragging either one
			// moves both.
			if (changedView == contentView) {
				menuView.layout(contentWidth + left, 0, contentWidth + left + menuWidth, menuHeight);
			} else if (changedView == menuView) {
				contentView.layout(left - contentWidth, 0, left, contentHeight);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A fast rightward fling closes an open row, and a fast leftward fling opens a closed
			// one. Any other release, including a fast right fling on a closed row, falls to the
			// halfway rule below.
			if (xvel > CommonUtils.dpToPx(200.0f)) {
				if (opened) {
					close();
					return;
				}
			} else if (xvel < CommonUtils.dpToPx(-200.0f) && !opened) {
				open();
				return;
			}
			// With menuWidth 300, content left -140 gives 140 < 150, so the row closes. Content
			// left -160 opens it.
			if (-contentView.getLeft() < menuWidth / 2f) {
				close();
			} else {
				open();
			}
		}
	}
}
