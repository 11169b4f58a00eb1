/*
 * An ItemTouchHelper callback that lets items be dragged but never swiped, and only when code
 * calls startDrag, since long-press dragging is off. Grid and staggered-grid layouts allow
 * dragging in four directions, and any other layout allows only vertical moves. Each accepted move
 * between holders of the same view type is passed to the adapter when it implements
 * OnItemMoveListener. Holders implementing OnDragVHListener are told when a drag starts
 * (onSelectedChanged) and when it ends (clearView).
 */
package com.wellebex.winner.trade.biz.setting.model;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

       int dragFlags = 0;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            //网格布局支持上下左右四个方向的拖拽
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // Any other layout manager, including none, only gets vertical drags.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so no swipe direction is ever allowed.
        return makeMovementFlags(dragFlags, 0);

    }

    /**
     * With long-press off, a drag begins only when something calls startDrag on the helper.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        //不支持默认状态下的长按拖拽
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //不支持滑动操作
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //do nothing
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false keeps the dragged item where it is, so items of different view types
        // never trade places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }


        if(recyclerView.getAdapter() instanceof OnItemMoveListener){
            OnItemMoveListener listener = (OnItemMoveListener)recyclerView.getAdapter();
            // The adapter reorders its own data here, and the true below tells the helper the swap
            // took place.
            listener.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only the start of a drag (a non-idle state) notifies the holder; the end is reported in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof  OnDragVHListener){
                //call viewHolder onItemSelected
                OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof  OnDragVHListener){
            //call viewHolder onItemFinish
            OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
            itemViewHolder.onItemFinish();
        }
        // The base implementation resets the view's drag transformations.
        super.clearView(recyclerView, viewHolder);
    }
}
