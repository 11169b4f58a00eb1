/*
 * Forwards each scroll-position change of this horizontal scroll view to one optional listener. It
 * does this from the protected onScrollChanged hook, and the listener gets this view with the new
 * and old positions.
 */
package com.wellebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/** HorizontalScrollView that reports its scrolling on every system level. */
public class HSHorizontalScrollView extends HorizontalScrollView {

    public interface HSOnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private HSOnScrollChangeListener listener;

    public HSHorizontalScrollView(Context context) {
        super(context);
    }

    public HSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the platform setter rather than overriding it, because it takes this file's
     * interface; passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(HSOnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs before the listener, so it is kept intact.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
