/*
 * RecyclerView that, while interceptTouch is on, asks the nearest ViewPager ancestor not to
 * intercept each touch event it dispatches, so swipes stay with the list. setInterceptTouch(false)
 * turns this off so the pager can take swipes again.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class FixedIndexRecyclerView extends RecyclerView {
    private boolean interceptTouch = true;

    public FixedIndexRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FixedIndexRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedIndexRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            ViewParent viewPager = this;
            // Walks up the parents until a ViewPager is found; if none exists the loop ends with
            // null and no request is made.
            while (viewPager != null) {
                viewPager = viewPager.getParent();
                if (viewPager instanceof ViewPager) {
                    break;
                }
            }
            if (viewPager != null) {
                // Repeated on every event because a disallow request lasts only until the current
                // gesture ends.
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
