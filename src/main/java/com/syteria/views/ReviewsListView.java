/*
 * A ListView measured against a very large AT_MOST height, so its measured height covers every row
 * rather than a limited window.
 */
package com.syteria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ReviewsListView extends ListView {
    public ReviewsListView(Context context) {
        super(context);
    }

    public ReviewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is about the largest size a MeasureSpec can hold, so no row
        // height is cut off.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
