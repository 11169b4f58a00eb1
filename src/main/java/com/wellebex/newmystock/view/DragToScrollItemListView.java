/*
 * A ListView whose rows all scroll horizontally by one offset stored in MyStockAdapter. It
 * intercepts every touch and feeds a GestureDetector. Horizontal drags update the offset, and
 * syncScrollPositions applies it to each row's second child and to the title layout. On release, a
 * fast horizontal swipe starts a Scroller fling, which computeScroll advances frame by frame and
 * then snaps to a column boundary. Taps go to a left or right listener depending on whether they
 * land within the fixed column width.
 */
package com.wellebex.newmystock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.newmystock.view.interfaces.OnDragItemLongClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragLeftClickListener;
import com.wellebex.newmystock.view.interfaces.OnDragRightClickListener;

import java.lang.reflect.Field;

public class DragToScrollItemListView extends ListView {
	// 手势结果
		public enum MOTIONSTATUS {
			/**
			 * DOWN is set on press. The first scroll event after it locks the gesture to SCROLL_X
			 * or SCROLL_Y, and release or cancel returns it to NONE.
			 */
			NONE, DOWN, SCROLL_X, SCROLL_Y
		}

		// 滑动
		private OnDragLeftClickListener dragLeftClickListener;
		private OnDragRightClickListener dragRightClickListener;
		private OnDragItemLongClickListener dragItemLongClickListener;
		private Context context;
		private final GestureDetector gestureDetector;
		private View pressedView;
		private MyStockAdapter dataAdapter;
		private VelocityTracker velocityTracker;
		private MOTIONSTATUS motionStatus = MOTIONSTATUS.NONE;
		/**
		 * Set when a fling starts. computeScroll clears it once the scroller finishes and then
		 * snaps.
		 */
		private boolean flinging = false;
		/**
		 * True while a snap animation started by snapToItem is running.
		 */
		private boolean snapping = false;
		private final Scroller scroller;
		/**
		 * Subtracted from the adapter's content width to give the largest allowed offset, in both
		 * drags and flings.
		 */
		private int margin = 0;
		private LinearLayout titleLayout;
		private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
		{
			// The adapter position is converted to a child index. INVALID_POSITION gives a
			// negative index, so getChildAt returns null and nothing is pressed. Returning false
			// lets the ListView process the press too.
			public boolean onDown(MotionEvent paramAnonymousMotionEvent)
			{
				int x = (int) paramAnonymousMotionEvent.getX();
				int y = (int) paramAnonymousMotionEvent.getY();
				int firstVisiblePosition = pointToPosition(x, y)
						- getFirstVisiblePosition();
				pressedView = getChildAt(firstVisiblePosition);
				if (pressedView != null) {
					pressedView.setPressed(true);
				}
				motionStatus = MOTIONSTATUS.DOWN;
				return false;
			}

            // The first distance is the previous x minus the current x, so dragging left gives a
            // positive value and increases the offset. The axis is chosen once per gesture. For
            // example, dx 25 and dy 10 locks SCROLL_X, while dx 15 and dy 5 locks SCROLL_Y because
            // 15 is under the 20px threshold.
            public boolean onScroll(MotionEvent paramAnonymousMotionEvent1, MotionEvent paramAnonymousMotionEvent2, float paramAnonymousFloat1, float paramAnonymousFloat2)
            {
              if (dataAdapter == null)
                return false;
              int j = dataAdapter.getScrollOffset();

              if (motionStatus == MOTIONSTATUS.DOWN)
              {
                if ((Math.abs(paramAnonymousFloat1) >= Math.abs(paramAnonymousFloat2)) && (Math.abs(paramAnonymousFloat1) > 20.0F))
                {
                  motionStatus = MOTIONSTATUS.SCROLL_X;
                }
                else
                {
                  motionStatus = MOTIONSTATUS.SCROLL_Y;
                }
              }

              if (motionStatus.equals(MOTIONSTATUS.SCROLL_X)) {
                // Cancels the ListView's pending tap and long-press checks, so a horizontal drag
                // does not highlight or long-press a row.
                DragToScrollItemListView.this.removePendingCallbacks();
                int k = j + (int) paramAnonymousFloat1;
                // A negative target drops the step without moving. For example, offset 10 and dx
                // -30 gives -20, so the offset stays at 10.
                if (k < 0) {
                  return true;
                }
                if (k > dataAdapter.getContentWidth() - margin) {
                  k = dataAdapter.getContentWidth() - margin;
                }
                // If a fling or snap is still running, it is stopped and its end position is
                // committed instead of the drag step.
                if (!scroller.isFinished()) {
                  scroller.abortAnimation();
                  dataAdapter.setScrollOffset(scroller.getFinalX());
                }
                else {
              	  dataAdapter.setScrollOffset(k);
                }

                syncScrollPositions();

                invalidate();
                return true;
              }

              return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent paramAnonymousMotionEvent)
            {

                int pos = pointToPosition((int)paramAnonymousMotionEvent.getX(), (int)paramAnonymousMotionEvent.getY());
                if (pressedView != null) {
                    pressedView.setPressed(false);
                }
                int wideth = CommonUtils.dpToPx(ViewDimens.fixedColumnWidth);
                // A tap outside any row (pos -1) is ignored. Otherwise an x within the fixed
                // column goes to the left listener and the rest goes to the right one, with the
                // row found in onDown.
                if ((pos >= 0) && (dragLeftClickListener != null || dragRightClickListener != null)) {
            		if(paramAnonymousMotionEvent.getX()<= wideth){
            			if (dragLeftClickListener != null)
                        dragLeftClickListener.onDragLeftClickListener(pressedView, pos);
            		}else {
            			if(dragRightClickListener != null)
            				dragRightClickListener.onDragRightClickListener(pressedView, pos);
                    }
                }

                return true;
            }

            public void onLongPress(MotionEvent paramAnonymousMotionEvent)
            {

                int pos = pointToPosition((int)paramAnonymousMotionEvent.getX(), (int)paramAnonymousMotionEvent.getY());
                // The row is looked up again from the long-press location, not taken from
                // pressedView.
                View view = getChildAt(pos - getFirstVisiblePosition());
                if ((pos >= 0) && (view != null) && (dragItemLongClickListener != null)) {
                    dragItemLongClickListener.onDragItemLongClickListener(view, pos);
                }
            }


		};

		public DragToScrollItemListView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			this.context = context;
			this.scroller = new Scroller(context);
			this.gestureDetector = new GestureDetector(context, this.gestureListener);
		}

		public DragToScrollItemListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			this.scroller = new Scroller(context);
			this.gestureDetector = new GestureDetector(context, this.gestureListener);
		}

		public DragToScrollItemListView(Context context) {
			super(context);
			this.context = context;
			this.scroller = new Scroller(context);
			this.gestureDetector = new GestureDetector(context, this.gestureListener);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Without a MyStockAdapter the list ignores touches entirely.
			if (dataAdapter == null) {
				return false;
			}
			
			// 因为要考虑第一个Item层的点击操作，所以先判断它
			boolean cont = !gestureDetector.onTouchEvent(event);
			
			// The tracker is created on demand and released on ACTION_UP after the velocity is
			// read.
			if(this.velocityTracker == null){
				velocityTracker = VelocityTracker.obtain();
			}
			this.velocityTracker.addMovement(event);
			if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && pressedView != null) {
				pressedView.setPressed(false);
			}
			
			switch ((event.getAction())) {
			case MotionEvent.ACTION_DOWN:
				this.motionStatus = MOTIONSTATUS.DOWN;
				// A new press stops any running animation and keeps its end offset, so the rows do
				// not jump.
				if (!this.scroller.isFinished()) {
					scroller.abortAnimation();
					dataAdapter.setScrollOffset(scroller.getFinalX());
					removePendingCallbacks();
				}
				// 当列表中没有元素时，不能响应点击Item的事件
				if (dataAdapter.getCount() == 0) {
					// Returning true keeps receiving the gesture but skips the item handling
					// below.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// In horizontal mode, moves are consumed so the ListView does not scroll
				// vertically. Otherwise they go straight to the ListView, bypassing the block at
				// the end.
				if (this.motionStatus == MOTIONSTATUS.SCROLL_X) {
					return true;
				}
				return super.onTouchEvent(event);
			case MotionEvent.ACTION_UP:
				// Velocity is in pixels per second. A fling needs over 50 px/s horizontally with
				// the horizontal speed exceeding the vertical.
				velocityTracker.computeCurrentVelocity(1000);
				float xVelocity = velocityTracker.getXVelocity();//
				float yVelocity = velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (motionStatus == MOTIONSTATUS.SCROLL_X && Math.abs(xVelocity) > 50 && Math.abs(yVelocity) < Math.abs(xVelocity)) {
					flinging = true;
					removePendingCallbacks();
					// The velocity is negated because the offset grows as content moves left. The
					// range is 0 to content width minus margin.
					scroller.fling(dataAdapter.getScrollOffset(), 0, (int) -xVelocity, 0, 0, dataAdapter.getContentWidth() - margin, 0, 0);
					invalidate();
					return true;
				}
				// Releasing without a fling snaps straight to the nearest column.
				snapToItem();
				motionStatus = MOTIONSTATUS.NONE;
				break;
			case MotionEvent.ACTION_CANCEL:
				snapToItem();
				motionStatus = MOTIONSTATUS.NONE;
				break;
			default:
				break;
			}
			
			boolean handled = false;
			// An empty list, or an event the detector consumed, skips the ListView's own handling.
			// Exceptions from it are printed and the event reports unhandled.
			if (dataAdapter.getCount() != 0 && cont) {
				try{
					handled = super.onTouchEvent(event);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return handled;
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Always intercepting routes every touch through onTouchEvent, so row children never
			// receive touches directly.
			super.onInterceptTouchEvent(ev);
			return true;
		}

		@Override
		public void computeScroll() {
			// computeScroll runs during drawing. Each step applies the scroller's x, floored at 0,
			// to all rows, and invalidates to request the next frame.
			if (dataAdapter != null && scroller.computeScrollOffset()) {
				int scrollx = scroller.getCurrX();

				if (scrollx < 0) {
					scrollx = 0;
				}
				dataAdapter.setScrollOffset(scrollx);
				syncScrollPositions();
				invalidate();
			}
			// Once a fling has ended, a snap animation starts, which this method then drives the
			// same way.
			if (!scroller.computeScrollOffset() && flinging && dataAdapter != null) {
				flinging = false;
				snapToItem();
			}
			if (snapping && !scroller.computeScrollOffset()) {
				snapping = false;
			}
		}
		
		/**
		 * 静止时复位列表到整数个单元格上
		 */
		private void snapToItem() {
			// 设置正在移动标志
			snapping = true;
			// 获取列表的滚动位置
			int scrollx = dataAdapter.getScrollOffset();
			// 获取超过一个单元格的部分
			int remain = scrollx % ViewDimens.dragColumnWidth;
			if (remain >= ViewDimens.dragColumnWidth / 2) {
				remain = ViewDimens.dragColumnWidth - remain;
			} else {
				remain = -remain;
			}
			scroller.startScroll(scrollx, 0, remain, 0, 500);
			invalidate();
		}
		
		/**
		 * 删除ListView的所有待定操作，有效地停止长按事件。
		 */
		private void removePendingCallbacks() {
			try {
				Field f = AbsListView.class.getDeclaredField("mPendingCheckForTap");
				f.setAccessible(true);
				Object obj = f.get(this);
				if (null != obj) {
					this.removeCallbacks((Runnable) obj);
				}
				Field f2 = AbsListView.class.getDeclaredField("mPendingCheckForLongPress");
				f2.setAccessible(true);
				obj = f2.get(this);
				if (null != obj) {
					this.removeCallbacks((Runnable) obj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 同步Item右侧的内容。
		 */
		public void syncScrollPositions() {
			
			if( dataAdapter == null ){
				return ;
			}
			
			boolean isScrolled = false;
			for (int i = 0; i < this.getChildCount(); i++) {
				ViewGroup container = (ViewGroup) this.getChildAt(i);
				View view = container.getChildAt(1);
				if (view.getScrollX() == dataAdapter.getScrollOffset()){
					isScrolled = true;
				}
				view.scrollTo(dataAdapter.getScrollOffset(), 0);
			}
			// The title follows the offset when the adapter has items, or when some row was
			// already at the offset.
			if ((isScrolled || false == (dataAdapter.getCount() == 0)) && this.titleLayout != null){
				int scrollx = dataAdapter.getScrollOffset();
				titleLayout.scrollTo(scrollx,0);
			}
		}

		@Override
		public void setAdapter(ListAdapter listAdapter) {
			// Any adapter other than MyStockAdapter is ignored and not passed to the ListView. A
			// new adapter starts at offset 0 with any animation stopped.
			if (listAdapter instanceof MyStockAdapter) {
				this.dataAdapter = (MyStockAdapter) listAdapter;
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				dataAdapter.setScrollOffset(0);
				super.setAdapter(listAdapter);
			}
		}

		/**
		 * Set this before scrolling, since both drag and fling limits read it.
		 */
		public void setMargin(int margin) {
			this.margin = margin;
		}

		/**
		 * The given layout is scrolled to the shared offset in syncScrollPositions, keeping column
		 * headers aligned with the rows.
		 */
		public void setTitle(LinearLayout titleLayout) {
			this.titleLayout = titleLayout;
		}
		
		public void setOnDragItemLongClickListener(OnDragItemLongClickListener dragItemLongClickListener){
			this.dragItemLongClickListener = dragItemLongClickListener;
		}

		public void setOnDragLeftClickListener(OnDragLeftClickListener dragLeftClickListener)
	    {
	        this.dragLeftClickListener = dragLeftClickListener;
	    }

	    public void setOnDragRightClickListener(OnDragRightClickListener dragRightClickListener)
	    {
	        this.dragRightClickListener = dragRightClickListener;
	    }
		public MyStockAdapter getDataAdapter() {
			return dataAdapter;
		}
}
