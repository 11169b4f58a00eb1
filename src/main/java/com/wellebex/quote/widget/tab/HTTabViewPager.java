/*
 * Only adds setHTTabView, which links an HTTabView through TabViewPager.setTabView; the
 * constructors pass through unchanged.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TabViewPager linked to an HTTabView.
 */
public class HTTabViewPager extends TabViewPager {
    public HTTabViewPager(Context context) {
        super(context);
    }

    public HTTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHTTabView(HTTabView tabView) {
        setTabView(tabView);
    }
}
