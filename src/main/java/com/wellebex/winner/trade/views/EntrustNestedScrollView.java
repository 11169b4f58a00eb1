/*
 * A nested scroll view that reports two events to a listener: scrollComplete on every finger lift
 * or cancel, and scrollStop once motion after a lift settles. Settling is found by checking
 * getScrollY every 5 ms until two readings match. It also jumps to the fenshiHeight offset when
 * the view shrinks while an EditText has focus, and once on the next child-rectangle request after
 * setNeedScroll(true).
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellebex.widget.nestedscrollview.HsNestedScrollView;

public class EntrustNestedScrollView extends HsNestedScrollView {
    private onScrollCompleteListener scrollCompleteListener;

    private int fenshiHeight = 0;
    private boolean needScroll = false;

    private int lastScrollY = 0;
    /**
     * A marker for the polling message; the handler ignores messages with any other what value.
     */
    private int scrollCheckMessage = -9983761;
    Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollCheckMessage) {
                // Example: lastScrollY is 0 and a lift happens at 120 while still moving. The
                // first check sees 120, not 0, records it and polls again. The next sees 180 and
                // records it. The next sees 180 again and fires scrollStop.
                if (lastScrollY == getScrollY()) {
                    dispatchScrollStop();
                } else {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollCheckMessage), 5);
                    lastScrollY = getScrollY();
                }
            }
        };
    };

    public EntrustNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Starts polling before the superclass handles the lift.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollCheckMessage), 5);
        }
        final boolean isDragEnd = (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL);
        final boolean result = super.onTouchEvent(ev);
        if (isDragEnd && scrollCompleteListener != null) {
            scrollCompleteListener.scrollComplete();
        }
        return result;
    }

    private void dispatchScrollStop() {
        if (scrollCompleteListener != null) {
            scrollCompleteListener.scrollStop();
        }
    }

    public void setScrollCompleteListener(onScrollCompleteListener scrollCompleteListener) {
        this.scrollCompleteListener = scrollCompleteListener;
    }

    /**
     * 拦截系统触发的子视图滚动，仅在设置了 needScroll 时滚动到分时高度一次
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Super is never called and true is always returned, so the usual scroll to a requested
        // child rectangle is skipped. Only a pending needScroll causes one jump.
        if (needScroll) {
            scrollTo(0, fenshiHeight);
            needScroll = false;
        }
        return true;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    /**
     * 输入框获得焦点且高度变小（如软键盘弹出）时，滚动到分时高度
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
        if (findFocus() instanceof EditText && h < oldh) {
            scrollTo(0, fenshiHeight);
        }
    }

    public void setFenshiHeight(int fenshiHeight) {
        this.fenshiHeight = fenshiHeight;
    }

    public interface onScrollCompleteListener {
        public void scrollComplete();

        public void scrollStop();
    }

}
