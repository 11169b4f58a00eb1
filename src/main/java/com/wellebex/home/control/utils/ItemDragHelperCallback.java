/*
 * Drag-only ItemTouchHelper callback that lets a RecyclerView reorder its items. It grants
 * movement directions based on the layout manager type, reports each accepted move to the adapter,
 * and tells view holders when a drag starts and ends. Swiping and long-press drag are both off, so
 * a drag has to be started explicitly through the ItemTouchHelper.
 */
package com.wellebex.home.control.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        final int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts can move items sideways as well as vertically. Any other layout manager,
        // including a null one, gets only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {

            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Items only swap with items of the same view type; returning false means ItemTouchHelper
        // does not treat the target as a move.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof OnItemMoveListener) {
            ((OnItemMoveListener) adapter).onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        // The move is reported as accepted whether or not the adapter implements
        // OnItemMoveListener.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here can only be dragging since swiping is off, marks the
        // holder as selected. The matching end call is in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
            itemViewHolder.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
