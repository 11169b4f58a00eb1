/*
 * A ViewPager whose swiping can be switched off. While setCanScroll has set the flag false, both
 * touch hooks return false without calling the pager, so it neither intercepts child touches nor
 * pages on drag.
 */
package com.wellebex.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用来控制是否可滑的viewpage
 */
public class ScrollViewPage extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setCanScroll(false).
     */
    private boolean mScrollable = true;

    public ScrollViewPage(Context context) {
        super(context);
    }

    public ScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean b) {
        mScrollable = b;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScrollable)
            return super.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mScrollable)
            return super.onInterceptTouchEvent(event);
        return false;
    }
}
