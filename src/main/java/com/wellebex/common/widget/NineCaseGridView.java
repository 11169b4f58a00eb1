package com.wellebex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid of function icons placed inside scrolling pages: it is as tall as all its rows and does not scroll. */
public class NineCaseGridView extends GridView {

    public NineCaseGridView(Context context) {
        super(context);
    }

    public NineCaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
