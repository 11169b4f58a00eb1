/*
 * A horizontal scroller that measures itself and its content against a very large AT_MOST height,
 * so the content gets its full height. getMoveDisatance reports the current horizontal scroll
 * offset. Vertical over-scroll from touch is halved, and movement that is not from touch is not
 * passed to the base class.
 */
package com.syteria.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ReviewsHorizontalScrollView extends HorizontalScrollView {
    public ReviewsHorizontalScrollView(Context context) {
        super(context);
    }

    public ReviewsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewsHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns getScrollX, the horizontal scroll offset in pixels.
     */
    public int getMoveDisatance() {
        return getScrollX();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is about the largest size a MeasureSpec can hold in its 30 size
        // bits, so the height is in effect unlimited.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Movement not caused by touch skips the base class and is reported as not clamped.
        if (!isTouchEvent) {
            return false;
        }

        // (deltaY + 1)/2 halves the vertical delta: 5 becomes 3 and -5 becomes -2. The horizontal
        // delta passes through unchanged.
        return super.overScrollBy(deltaX, (deltaY + 1) / 2, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }
}
