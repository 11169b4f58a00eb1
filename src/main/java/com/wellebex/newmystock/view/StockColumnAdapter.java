package com.wellebex.newmystock.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Base adapter holding the layout params and width calculations for rows made of a fixed column
 * followed by draggable columns. scrollOffset is the shared horizontal offset that subclasses
 * apply to every row, and the content width is computed once and then cached.
 */
public abstract class StockColumnAdapter extends BaseAdapter {
    protected int columnCount;
    protected LinearLayout.LayoutParams fixedParams;
    protected LinearLayout.LayoutParams dragParams;
    protected LinearLayout.LayoutParams weightedParams;
    private final Context context;
    /**
     * -1 means not yet computed; once set, later changes to dragColumnWidth or the paddings are
     * not reflected.
     */
    private int cachedWidth = -1;
    private int scrollOffset = 0;

    private int spareWidth = 0;
    private int spareMargin = 0;
    private int rightPadding = 0;
    private int leftPadding = 0;

    public StockColumnAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        initParams();
    }

    private void initParams() {
        fixedParams = new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dragParams = new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Height 0 with weight 1 makes the view fill the remaining height of a vertical
        // LinearLayout.
        weightedParams = new LinearLayout.LayoutParams(ViewDimens.dragColumnWidth, 0);
        weightedParams.weight = 1;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getContentWidth() {
        if (cachedWidth == -1) {
            if (columnCount > 0) {
                // For example, width 100, five columns and gap 2 give 100*(5-2)-0-0 = 300. A
                // column count of 0, or a count not above the gap, leaves the result at or below
                // 0, which is clamped to 0.
                cachedWidth = ViewDimens.dragColumnWidth * (columnCount - ViewDimens.columnGap) - leftPadding - rightPadding;
            }
            if (cachedWidth < 0) {
                cachedWidth = 0;
            }
        }
        return cachedWidth;
    }

    public int getScrollableWidth() {
        // Adds the gap columns back: 300 + 100*2 = 500, the full five columns. A content width of
        // 0 always gives 0.
        return getContentWidth() != 0 ? getContentWidth() + ViewDimens.dragColumnWidth * ViewDimens.columnGap : 0;
    }
}
