/*
 * A ScrollView that reports each change of its scroll offset to one optional listener, set through
 * setScrollChangedListener, and otherwise behaves as a plain ScrollView.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StockDetailScrollview extends ScrollView{

    public StockDetailScrollview(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public StockDetailScrollview(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public StockDetailScrollview(Context context) {

        super(context);
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and setting null turns
     * reporting off.
     */
    private onScrollChangedListener scrollChangedListener;
    /**
     * 滑动监听的回调接口
     */
    public interface onScrollChangedListener {
        public void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    /**
     * Passes each change of scroll position to the view's own handling, then to the listener with
     * the new and old offsets unchanged.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        // With no listener set, the scroll change is handled only by ScrollView itself.
        if(null != scrollChangedListener)
            scrollChangedListener.onScrollChanged(x, y, oldx, oldy);
    }

    public onScrollChangedListener getScrollChangedListener() {
        return scrollChangedListener;
    }
    public void setScrollChangedListener(onScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }
}
