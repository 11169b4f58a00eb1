/*
 * Lays out a ListView at the full height of its content instead of scrolling.
 */
package com.wellebex.cash.xinqianbao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的ListView，不出现滚动条
 */
public class NewWalletOpenListView extends ListView {

    public NewWalletOpenListView(Context context) {
        this(context, null);
    }

    public NewWalletOpenListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold; with AT_MOST the
        // list measures every row, so its height fits all items.
        super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
