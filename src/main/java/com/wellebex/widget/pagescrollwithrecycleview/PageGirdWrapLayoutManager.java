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
            // measured free of the height the list had at its last layout (0 before it had items)
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
            first.measure(View.MeasureSpec.makeMeasureSpec(width / columns, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = first.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(first);
        }
        setMeasuredDimension(width, rowHeight * rows + getPaddingTop() + getPaddingBottom());
    }
}
