/*
 * A ScrollView that passes each scroll offset change to an optional listener and also reports when
 * a touch gesture ends and when scrolling settles. On ACTION_UP or ACTION_CANCEL it calls
 * scrollComplete after the superclass has handled the event. On ACTION_UP only, it also starts a
 * handler loop that samples getScrollY every 5 ms and calls scrollStop once a sample equals the
 * previous one. Both listeners are set through setters and may stay null.
 */
package com.wellebex.sharetransfer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private onScrollCompleteListener scrollCompleteListener;
    /**
     * Last sampled vertical offset; it is not reset between gestures.
     */
    private int lastScrollY = 0;
    /**
     * Tags the polling messages so handleMessage reacts to them and ignores any other message on
     * this handler.
     */
    private int scrollCheckWhat = -9983761;
    private OnScrollChangedListener scrollChangedListener;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface onScrollCompleteListener {

        void scrollComplete();

        /**
         * 滚动停止
         */
        void scrollStop();
    }

    public void setScrollChangedListener(OnScrollChangedListener changedListener) {
        this.scrollChangedListener = changedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.sendMessageDelayed(
                    scrollHandler.obtainMessage(scrollCheckWhat), 5);
        }
        boolean isComplete = false;
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isComplete = true;
        }
        // The superclass handles the event first, so scrollComplete runs only after the view has
        // processed the up or cancel.
        boolean value = super.onTouchEvent(ev);
        if (isComplete && scrollCompleteListener != null) {
            scrollCompleteListener.scrollComplete();
        }
        return value;
    }

    // Polls the scroll position until it no longer changes, then reports the stop
    Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollCheckWhat) {
                // Because lastScrollY holds over from the previous gesture, a view that has not
                // moved since the last stop reports scrollStop on the first check.
                if (lastScrollY == getScrollY()) {
                    notifyScrollStopped();
                } else {
                    scrollHandler.sendMessageDelayed(
                            scrollHandler.obtainMessage(scrollCheckWhat), 5);
                    lastScrollY = getScrollY();

                }
            }
        }
    };

    private void notifyScrollStopped() {
        if (scrollCompleteListener != null) {
            scrollCompleteListener.scrollStop();
        }
    }

    public void setScrollCompleteListener(
            onScrollCompleteListener scrollCompleteListener) {
        this.scrollCompleteListener = scrollCompleteListener;
    }

}
