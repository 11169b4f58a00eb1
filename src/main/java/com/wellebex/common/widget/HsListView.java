package com.wellebex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list placed inside a scrolling page: it is as tall as all its rows and does not scroll itself. */
public class HsListView extends ListView {

    public HsListView(Context context) {
        super(context);
    }

    public HsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
