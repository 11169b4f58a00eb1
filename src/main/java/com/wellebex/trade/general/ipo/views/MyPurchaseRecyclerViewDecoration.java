/*
 * Spaces RecyclerView rows apart by setting only each item's bottom offset.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height (px) below every row but the last.
 */
public class MyPurchaseRecyclerViewDecoration extends RecyclerView.ItemDecoration {
	private final int divider;

	public MyPurchaseRecyclerViewDecoration(Context context, int divider) {
		// The context argument is not used. The divider is a height in pixels, applied as given.
		this.divider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		RecyclerView.Adapter adapter = parent.getAdapter();
		// With 5 items, position 4 is last and gets no gap. With no adapter, every row gets the
		// gap.
		boolean last = adapter != null && position == adapter.getItemCount() - 1;
		outRect.set(0, 0, 0, last ? 0 : divider);
	}
}
