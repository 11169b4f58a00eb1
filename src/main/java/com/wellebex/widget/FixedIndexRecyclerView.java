/*
 * A RecyclerView that, on every dispatched touch event while interceptTouch is on, walks up
 * through consecutive ViewPager ancestors. For each one it clears any earlier request that stopped
 * it intercepting, then dispatches the event normally.
 */
package com.wellebex.widget;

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
        ViewParent parent = this;
        if (interceptTouch) {
            // 允许直接相连的外层 ViewPager 拦截触摸事件
            do {
                parent = parent.getParent();
                // The walk stops at the first ancestor that is not a ViewPager, so only pagers
                // stacked directly above this view are affected.
                if (parent instanceof ViewPager) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else
                    break;
            } while (parent != null);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing false leaves the parents' interception state as normal RecyclerView handling sets
     * it.
     */
    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
