/*
 * ViewPager whose swiping stays off until setScanScroll(true); while off, both touch handlers
 * return false so the pager neither intercepts nor consumes touches, yet page changes through
 * setCurrentItem still work.
 */
package com.syteria.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//可禁止滑动的ViewPager
public class NoScrollViewPage extends ViewPager {

    /**
     * Starts false, so a new pager cannot be swiped.
     */
    private boolean scrollEnabled = false;

    public NoScrollViewPage(Context context) {
        super(context);
    }

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Calls the one-argument overload, so the smoothScroll value given here is not passed on.
        super.setCurrentItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
