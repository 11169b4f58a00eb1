/*
 * Creates one plain View per page in a centred row and marks the selected one by swapping
 * background drawables. initIndicator rebuilds the marks and reapplies the remembered selection,
 * limited to the new last page. setSelectedPage only restyles existing marks, so it shows nothing
 * until initIndicator has run. Sizes are read when marks are built and drawables when they are
 * styled, so changing either later needs another of those calls.
 */
package com.wellebex.widget.pagescrollwithrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page marks: the selected page shows the "on" drawable, the others the "off" one.
 * Mode 2 shows nothing when there is a single page.
 */
public class PageIndicatorView extends LinearLayout {

    private int onDrawableRes;
    private int offDrawableRes;
    private int indicatorWidth = 16;
    private int indicatorHeight = 4;
    private int indicatorMode;
    private int selectedPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnDrawableRes(int res) {
        onDrawableRes = res;
    }

    public void setOffDrawableRes(int res) {
        offDrawableRes = res;
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setIndicatorMode(int mode) {
        indicatorMode = mode;
    }

    /** Shows one mark per page. */
    public void initIndicator(int pageCount) {
        removeAllViews();
        // Mode 2 hides a lone page; other modes show a mark even when there is only one page.
        if (indicatorMode == 2 && pageCount <= 1) {
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View mark = new View(getContext());
            LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
            // The margin on each side equals the mark height, so 16x4 marks sit 8 px apart.
            params.leftMargin = params.rightMargin = indicatorHeight;
            addView(mark, params);
        }
        // Keeps the old selection if that page still exists, otherwise selects the last page; page
        // 5 with 3 pages becomes 2, and with no pages it becomes 0.
        setSelectedPage(Math.min(selectedPage, Math.max(pageCount - 1, 0)));
    }

    public void setPageCount(int pageCount) {
        initIndicator(pageCount);
    }

    public void setSelectedPage(int page) {
        selectedPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == page ? onDrawableRes : offDrawableRes;
            // A resource id of 0 leaves that mark's background as it was.
            if (res != 0) {
                getChildAt(i).setBackgroundResource(res);
            }
        }
    }
}
