/*
 * Adds spacing on the left, right and bottom of every item, and on top only for adapter position
 * 0, so neighbouring items are separated by one gap rather than two.
 */
package com.wellebex.mystock.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecylerView 的自定义分割线
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if(parent.getChildAdapterPosition(view)==0){
            outRect.top = spacing;
        }
    }
}
