/*
 * WebView that decides, for each touch, whether its grandparent may intercept the gesture. It
 * keeps gestures with several fingers, and moves while the page can still scroll sideways. It
 * releases moves once a horizontal scroll hits an edge, and releases all other single-finger
 * events.
 */
package com.wellebex.webview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellebex.gmubase.widget.LightWebView;

public class ScrollWinnerWebView extends LightWebView {

    /**
     * 是否横向滚动到边界，为true时允许外层控件拦截滑动事件。
     */
    private boolean clampedX = false;

    public ScrollWinnerWebView(Context context) {
        super(context);
    }

    public ScrollWinnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getParent().getParent() assumes the view sits at least two levels deep.
        int count = MotionEventCompat.getPointerCount(event);
        if (count == 1) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 每次点击屏幕，重置变量
                    clampedX = false;
                    // A new gesture starts unclamped, so the parent may not intercept until an
                    // edge is reached.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 未滚动到边界时禁止外层控件拦截
                    getParent().getParent().requestDisallowInterceptTouchEvent(!clampedX);
                    break;
                default:
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } else {
            // 多指操作时禁止外层控件拦截
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Records whether the last overscroll was clamped horizontally, for onTouchEvent to read on
     * the next move.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        this.clampedX = clampedX;
    }
}
