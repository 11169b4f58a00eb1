/*
 * Registers itself as the fling listener and adds a scroll listener on one RecyclerView. It
 * replaces a fling with a smooth scroll to a page chosen from the current offset and the direction
 * of the velocity. When scrolling goes idle it snaps to flingTarget, or to the nearest page when
 * none is pending. Both paths read the manager's offset and page length.
 */
package com.wellebex.widget.pagescrollwithrecycleview;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView laid out by a PageGridLayoutManager stop on whole pages: a fling goes to
 * the next or previous page, a drag settles on the nearest page.
 */
public class PageGridSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;
    /**
     * The page of the last snap that started, or -1 when none is pending; a pending page is
     * cleared once scrolling goes idle.
     */
    private int flingTarget = -1;

    public void attachToRecyclerView(RecyclerView view) {
        this.recyclerView = view;
        view.setOnFlingListener(this);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap(flingTarget);
                    flingTarget = -1;
                }
            }
        });
    }

    private PageGridLayoutManager manager() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // With any other layout manager, snapping does nothing and onFling returns false, so
        // RecyclerView flings normally.
        return lm instanceof PageGridLayoutManager ? (PageGridLayoutManager) lm : null;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PageGridLayoutManager lm = manager();
        if (lm == null || lm.pageLength() == 0) {
            return false;
        }
        int velocity = lm.canScrollHorizontally() ? velocityX : velocityY;
        // Starts from the nearest page and steps one page in the fling direction unless rounding
        // already passed the offset; with length 1000, offset 300 and positive velocity the target
        // is page 1, and offset 700 also stays at page 1.
        int page = Math.round(lm.getOffset() / (float) lm.pageLength());
        if (velocity > 0 && page * lm.pageLength() <= lm.getOffset()) {
            page++;
        } else if (velocity < 0 && page * lm.pageLength() >= lm.getOffset()) {
            page--;
        }
        // Negative pages become 0.
        snap(Math.max(page, 0));
        // Returning true tells RecyclerView the fling was handled, so it starts no fling of its
        // own.
        return true;
    }

    private void snap(int page) {
        PageGridLayoutManager lm = manager();
        if (lm == null || lm.pageLength() == 0) {
            return;
        }
        if (page < 0) {
            page = Math.round(lm.getOffset() / (float) lm.pageLength());
        }
        // The distance in pixels from the current offset to the page start; 0 means the view is
        // already aligned, and no scroll starts.
        int distance = page * lm.pageLength() - lm.getOffset();
        if (distance != 0) {
            flingTarget = page;
            if (lm.canScrollHorizontally()) {
                recyclerView.smoothScrollBy(distance, 0);
            } else {
                recyclerView.smoothScrollBy(0, distance);
            }
        }
    }
}
