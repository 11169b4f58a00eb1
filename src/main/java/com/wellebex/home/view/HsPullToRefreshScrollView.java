/*
 * Pull-to-refresh scroll view whose inner scroll view is a StockDetailScrollview, so that a scroll
 * listener can be attached to it.
 */
package com.wellebex.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wellebex.home.widget.StockDetailScrollview;

/** The home page's pull-to-refresh scroll view, which also reports its scrolling (head fading). */
public class HsPullToRefreshScrollView extends PullToRefreshScrollView {

    public HsPullToRefreshScrollView(Context context) {
        super(context);
    }

    public HsPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The library calls this to build the inner view, and setOnScrollChangedListener casts
        // getRefreshableView to StockDetailScrollview, so the type made here and that cast must
        // stay in step.
        return new StockDetailScrollview(context);
    }

    public void setOnScrollChangedListener(StockDetailScrollview.onScrollChangedListener listener) {
        ((StockDetailScrollview) getRefreshableView()).setScrollChangedListener(listener);
    }
}
