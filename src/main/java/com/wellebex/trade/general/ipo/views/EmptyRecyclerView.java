/*
 * A RecyclerView that swaps itself with a separate empty view. When its adapter has no items the
 * empty view is shown and the list hidden, otherwise the reverse. It watches the adapter through a
 * data observer and rechecks on setAdapter and setEmptyView, so either may be called first.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only changes, inserts and removals are watched. Range changes and moves keep the item count,
     * so they cannot alter the empty state.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until both an empty view and an adapter are set.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the previous adapter, so that adapter's later updates no
        // longer toggle this view.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
