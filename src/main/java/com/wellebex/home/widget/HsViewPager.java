/*
 * ViewPager whose height is set to that of its tallest measured page, so it can sit inside a
 * scroll view that gives it no fixed height.
 */
package com.wellebex.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** ViewPager as high as its tallest page (it sits inside the home page's scroll view). */
public class HsViewPager extends ViewPager {

    public HsViewPager(Context context) {
        super(context);
    }

    public HsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   // adds the pages first
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an unbounded height to get its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages, or only zero-height pages, the first measurement stands.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // Measuring again with the exact height makes the pager and its pages take that height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
