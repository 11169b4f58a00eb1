package com.wellebex.widget.pagescrollwithrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal PageGridLayoutManager whose height follows its rows: each row is as high as the
 * first item measures, and the list is rows times that high.
 */
public class PageGirdWrapLayoutManager extends PageGridLayoutManager {

    private int rowHeight;

    public PageGirdWrapLayoutManager(int rows, int columns) {
        super(rows, columns, HORIZONTAL);
    }

    @Override
    protected int itemHeight(RecyclerView.Recycler recycler) {
        return rowHeight > 0 ? rowHeight : super.itemHeight(recycler);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        if (state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, width - width / columns, 0);
            rowHeight = getDecoratedMeasuredHeight(first);
            recycler.recycleView(first);
        }
        setMeasuredDimension(width, rowHeight * rows + getPaddingTop() + getPaddingBottom());
    }
}
