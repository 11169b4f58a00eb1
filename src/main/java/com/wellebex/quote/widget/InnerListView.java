/*
 * ListView meant to sit inside a ScrollView: on the first intercept check it finds and caches the
 * nearest ScrollView ancestor, then uses the touch action to toggle whether that ancestor may
 * intercept. Without a ScrollView ancestor it behaves as a plain ListView.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌套在ScrollView中的ListView：按下时禁止父scrollview拦截事件，抬起或取消时恢复
 */

public class InnerListView extends ListView {
    private ScrollView parentScrollView;

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //找到父scrollview
    private void findParentScrollView(ViewParent viewParent) {
        // Recurses one level per call and stops at the first ScrollView or when the parent chain
        // ends, leaving the field null.
        ViewParent parent = viewParent.getParent();
        if (parent != null) {
            if (parent instanceof ScrollView) {
                parentScrollView = (ScrollView) parent;
                return;
            }
            findParentScrollView(parent);
        }
    }
    //需要拦截掉scrollview原本的onInterce方法
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null) {
            findParentScrollView(this);
        }

        if (parentScrollView != null) {
            // Move events change nothing, so the parent stays blocked from down until up or
            // cancel.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setParentScrollAble(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setParentScrollAble(true);
                    break;
            }
        }
        // The list's own interception is left to ListView.
        return super.onInterceptTouchEvent(ev);
    }
    //设置父scrollview是否可以拦截事件
    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }
}
