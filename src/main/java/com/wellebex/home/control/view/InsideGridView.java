/*
 * GridView that measures itself at its full content height, so every row shows when it sits inside
 * a scrolling parent.
 */
package com.wellebex.home.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class InsideGridView extends GridView {
    public InsideGridView(Context context) {
        super(context);
    }

    public InsideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid report its full height. The shift keeps the value
        // clear of the two high bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
