/*
 * A ListView whose rows each hold a horizontally scrollable part that all pan together by one
 * shared offset kept in the QuoteListAdapter, along with an optional title row. Every touch goes
 * to onTouchEvent, which feeds a GestureDetector: the first scroll step after DOWN decides whether
 * the gesture is horizontal or vertical, and horizontal steps update the adapter offset and call
 * syncScroll to apply it to each visible row. On release, a fast horizontal swipe starts a
 * Scroller fling that computeScroll copies back into the adapter on each frame. Any horizontal
 * move or fling clears pressed states and blocks the item click for that gesture.
 */
package com.wellebex.quote.market.sublist.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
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

import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.market.sublist.model.QuoteListAdapter;

import java.lang.reflect.Field;

/**
 * 可滑动ListView
 *
 * @bug 屏蔽了item选中态
 */
public class DragShowMoreItemListView extends ListView {

    /**
     * Its onScroll handles only horizontal drags; returning false lets vertical drags fall through
     * to the ListView.
     */
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Holds the shared horizontal offset and its upper limit; it is set only through setAdapter
     * with a QuoteListAdapter, and while it is null, onTouchEvent ignores touches and
     * computeScroll and syncScroll do nothing.
     */
    private QuoteListAdapter adapter;
    /**
     * Header row panned with the list rows; it is attached with setTitle and detached by reset.
     */
    private LinearLayout titleView;

    /**
     * Set once a horizontal step has been applied in the current gesture, so ACTION_UP treats the
     * touch as a drag rather than a tap.
     */
    private boolean hasScrolled = false;
    /**
     * Read by performItemClick; cleared by a horizontal drag or fling and set again on each
     * ACTION_DOWN.
     */
    private boolean itemClickEnabled = true;

    private onScrollStopListener scrollStopListener;
    private onDragItemOffsetXChangedListener offsetListener;
    /****** 尾部预留长度，避免滑倒尽头依旧有东西******/
    private int margin = 0;

    /***** 手势判断，判断是否开始移动*******/
    private MotionStatus motionStatus = MotionStatus.NONE;

    enum MotionStatus {
        NONE, DOWN, SCROLL_X, SCROLL_Y
    }

    /***** 滑动监听******/
    public interface onScrollStopListener {
        public void scrollStop(int start, int end);
    }

    /***** 移动监听******/
    public interface onDragItemOffsetXChangedListener {
        public void offsetXChanged(int position);
    }

    public DragShowMoreItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);

        gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                if (adapter == null && motionStatus == MotionStatus.NONE) {
                    return false;
                }
                // 判断将要执行的手势
                if (motionStatus == MotionStatus.DOWN) {
                    // Decided once per gesture: for example distanceX 15 and distanceY 5 counts as
                    // vertical because 15 is within the 20 pixel dead zone, while distanceX 30 and
                    // distanceY 10 counts as horizontal.
                    if (Math.abs(distanceX) < Math.abs(distanceY)
                            || Math.abs(distanceX) <= 20) {
                        motionStatus = MotionStatus.SCROLL_Y;
                    } else {
                        motionStatus = MotionStatus.SCROLL_X;
                    }
                }
                if (motionStatus == MotionStatus.SCROLL_X) {
                    cancelPress(e2);
                    // GestureDetector's distanceX is the previous x minus the current x, so moving
                    // the finger left raises the offset; for example 100 plus 30 gives 130, and
                    // with a maximum of 300 and a margin of 40, anything above 260 is capped at
                    // 260.
                    int scrollPosition = adapter.getScrollPosition()
                            + (int) distanceX;
                    // A step past the left edge is clamped to 0.
                    if (scrollPosition < 0) {
                        scrollPosition = 0;
                    }
                    if (scrollPosition > adapter.getMaxScrollOffset() - margin) {
                        scrollPosition = adapter.getMaxScrollOffset() - margin;
                    }
                    adapter.setScrollPosition(scrollPosition);
                    syncScroll();
                    hasScrolled = true;
                    invalidate();
                    return true;
                } else {
                    return false;
                }
            }
        };

        gestureDetector = new GestureDetector(context, gestureListener);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view == null) {
                    return;
                }
                // Reports the visible row range when vertical scrolling comes to rest, for example
                // so the caller can work on just those rows.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (scrollStopListener != null) {
                        scrollStopListener.scrollStop(
                                getFirstVisiblePosition(),
                                getLastVisiblePosition());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Detaches and empties the title row, jumps back to the first item after the headers and drops
     * the adapter, so horizontal handling stays off until setAdapter is called again.
     */
    public void reset() {
        if (titleView != null) {
            titleView.scrollTo(0, 0);
            titleView.removeAllViews();
            titleView = null;
        }
        smoothScrollBy(0, 0);
        setSelectionAfterHeaderView();
        adapter = null;
    }

    @Override
    public void setSelector(@DrawableRes int resID) {
        // Any selector passed in is replaced with a transparent one, so rows never draw a
        // highlight.
        super.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setSelector(Drawable sel) {
        super.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new QuoteListAdapter starts at offset 0, and any running fling is stopped first so it
        // cannot write an old offset into the new adapter; any other adapter is handed to ListView
        // but leaves this.adapter as it was.
        if (adapter instanceof QuoteListAdapter) {
            this.adapter = (QuoteListAdapter) adapter;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            this.adapter.setScrollPosition(0);
            syncScroll();
        }
        super.setAdapter(adapter);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Stops parent containers from taking the gesture, so a horizontal drag inside the
            // list is not claimed by an outer horizontal scroller.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onInterceptTouchEvent(ev);
        // Always intercepting means views inside the rows never get touches directly; everything
        // goes through onTouchEvent, and taps reach rows only through performItemClick.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void computeScroll() {
        if (adapter == null) {
            return;
        }
        // 极速滑动，抬起手指时的移动
        if (scroller.computeScrollOffset()) {
            int offset = scroller.getCurrX();
            if (offset < 0) {
                offset = 0;
            }
            adapter.setScrollPosition(offset);
            syncScroll();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }

        // When the detector consumes the event, which is during horizontal drag steps, the
        // ListView does not see it, so rows do not scroll vertically at the same time.
        boolean result = gestureDetector.onTouchEvent(ev);
        // 手势未处理时才交给listview处理
        boolean callSuper = !result;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        boolean cancelPress = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) {
                    // A new touch stops a running fling at its current offset.
                    scroller.abortAnimation();
                }
                hasScrolled = false;
                itemClickEnabled = true;
                ev.getX();
                ev.getY();
                // 手指按下
                motionStatus = MotionStatus.DOWN;
                // With no rows the event is still reported as handled, so the rest of the gesture
                // keeps arriving.
                if (adapter.getCount() == 0) {
                    result = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                motionStatus = MotionStatus.NONE;
                break;

            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second; the tracker is recycled here and obtained again
                // on the next touch.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // 抬起也可能有移动
                if (hasScrolled) {
                    // 有移动过，忽略点击事件
                    itemClickEnabled = false;
                    cancelPress = true;
                    callSuper = false;
                }

                /*********极速滑动*************/
                if (motionStatus == MotionStatus.SCROLL_X
                        && Math.abs(velocityX) > 50
                        && Math.abs(velocityY) < Math.abs(velocityX)) {
                    scroller.fling(adapter.getScrollPosition(), 0, (int) -velocityX, 0, 0,
                            adapter.getMaxScrollOffset() - margin, 0, 0);
                    postInvalidate();
                    itemClickEnabled = false;
                    // The ListView never sees this ACTION_UP, so it fires no click; motionStatus
                    // is left at SCROLL_X until the next DOWN.
                    return true; // 触发惯性滑动后，忽略listview的事件
                } else {
                    motionStatus = MotionStatus.NONE;
                }
                break;
        }

        // Exceptions thrown by ListView's own handling are logged and swallowed, and the result
        // then keeps the detector's value.
        if (adapter.getCount() != 0 && callSuper) {
            try {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                result = super.onTouchEvent(ev);
            } catch (Exception e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            }
        }

        if (cancelPress) {
            cancelPress(ev);
        }
        return result;
    }

    /******** 同步内部滑动位置*************/
    private void syncScroll() {
        if (adapter == null) {
            return;
        }
        // Each visible row must be a ViewGroup whose child at index 1 is the part that scrolls;
        // recycled rows that come into view pick up the shared offset on the next sync.
        int scroll_position = adapter.getScrollPosition();
        boolean broadcast = false;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup tmp = (ViewGroup) getChildAt(i);
            View scroll = tmp.getChildAt(1);
            if (scroll.getScrollX() == scroll_position) {
                broadcast = true;
            }
            scroll.scrollTo(scroll_position, 0);
        }

        // 没有数据，或者所有的scrollX都和0比较，不滑动时才不应该进行同角度移动
        if (broadcast || adapter.getCount() != 0) {
            if (titleView != null) {
                scroll_position = adapter.getScrollPosition();
                titleView.scrollTo(scroll_position, 0);
                if (offsetListener != null) {
                    // The listener is told of the offset only when a title row is attached.
                    offsetListener.offsetXChanged(scroll_position);
                }
            }
        }
        postInvalidate();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // A tap that ends a drag or fling is dropped here, because ListView may still have queued
        // the click before the UP arrived.
        if (itemClickEnabled) {
            return super.performItemClick(view, position, id);
        } else {
            return false;
        }
    }

    public void setTitle(LinearLayout titleView) {
        this.titleView = titleView;
    }

    /**
     * 取消点击态，屏蔽了触摸时view的变化
     */
    private void cancelPress(MotionEvent e2) {
        setPressed(false);
        setSelected(false);
        View selectedView = getSelectedView();
        // pointToPosition returns an adapter position, so subtracting the first visible position
        // gives the child index; a point on no row gives a negative index, for which getChildAt
        // returns null and the row is skipped.
        int index = pointToPosition((int) e2.getX(), (int) e2.getY())
                - getFirstVisiblePosition();
        View touchView = getChildAt(index);

        if (touchView != null) {
            touchView.setPressed(false);
            touchView.setSelected(false);
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setPressed(false);
        }

        // From KitKat on, onCancelPendingInputEvents drops queued tap and long-press checks;
        // before that, the tap check is found by reflection on AbsListView's private field and
        // removed, and any reflection failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            onCancelPendingInputEvents();
        } else {
            try {
                Field field = AbsListView.class
                        .getDeclaredField("mPendingCheckForTap");
                field.setAccessible(true);
                Object obj = field.get(this);
                if (obj != null) {
                    this.removeCallbacks((Runnable) obj);
                }
            } catch (IllegalArgumentException e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            } catch (SecurityException e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            } catch (NoSuchFieldException e) {
                LogUtils2.e("HSEXCEPTION", e.getMessage());
            }
        }
    }

    public void setOffsetXChangedListener(
            onDragItemOffsetXChangedListener listener) {
        this.offsetListener = listener;
    }

    public void setOnScrollStopListener(onScrollStopListener listener) {
        this.scrollStopListener = listener;
    }


}
