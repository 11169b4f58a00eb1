package com.wellebex.widget.nestedscrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that tells its listener its own height, so that a list inside can be limited
 * to the visible height (the list then scrolls inside while this view scrolls the rest).
 */
public class HsNestedScrollView extends NestedScrollView {

    public interface NestedScrollListener {
        void setNestedChildHeight(int height);
    }

    private NestedScrollListener nestedScrollListener;

    public HsNestedScrollView(Context context) {
        super(context);
    }

    public HsNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedScrollListener(NestedScrollListener listener) {
        this.nestedScrollListener = listener;
        if (listener != null && getHeight() > 0) {
            listener.setNestedChildHeight(getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (nestedScrollListener != null && h != oldh) {
            nestedScrollListener.setNestedChildHeight(h);
        }
    }
}
