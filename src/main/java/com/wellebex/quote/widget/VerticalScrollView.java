package com.wellebex.quote.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Scroll view of the detail head's data rows (the share-transfer VerticalScrollView).
 */
public class VerticalScrollView extends com.wellebex.sharetransfer.widget.VerticalScrollView {
    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
