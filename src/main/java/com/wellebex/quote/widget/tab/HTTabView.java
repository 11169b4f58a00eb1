/*
 * Adds no behaviour of its own; both constructors pass straight through to UnderlineTabView.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Underlined tab row used with HTTabViewPager.
 */
public class HTTabView extends UnderlineTabView {
    public HTTabView(Context context) {
        super(context);
    }

    public HTTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
