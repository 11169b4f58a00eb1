/*
 * Measures the list with a huge AT_MOST height, so every row is laid out at full height and an
 * enclosing scroll view does the scrolling.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 可以在ScrollView中正常显示的ExpandableListView
 * 去掉了ExpandableListView的高度限制
 */
public class HsExpandableListView extends ExpandableListView {

    public HsExpandableListView(Context context) {
        super(context);

    }

    public HsExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HsExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //去掉了ExpandableListView的高度限制
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
