/*
 * Keeps one scroll offset in pixels and, on every layout, places every item from it. Item i goes
 * to page i / (rows*columns), then to its row and column within that page, shifted along the
 * scroll axis by the page position minus the offset. Scrolling clamps the offset between 0 and the
 * start of the last page, then runs the full layout again. The page count and the current page are
 * reported to the PageListener only when they change; PageGridSnapHelper reads getOffset and
 * pageLength to snap.
 */
package com.wellebex.widget.pagescrollwithrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns (row by row within a page), pages side by side
 * (orientation 1, horizontal) or one below the other (0). Tells its PageListener the page count
 * and the page in view.
 */
public class PageGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    protected final int rows;
    protected final int columns;
    private final int orientation;
    private int offset;
    private boolean allowContinuousScroll = true;
    private PageListener pageListener;
    /**
     * A value of -1 means nothing has been reported yet, so the first layout always tells the
     * listener the page count, even when it is 0, and also the first page.
     */
    private int pageCount = -1;
    private int currentPage = -1;

    public PageGridLayoutManager(int rows, int columns, int orientation) {
        // Values below 1 become 1, which keeps the page arithmetic from dividing by zero.
        this.rows = Math.max(rows, 1);
        this.columns = Math.max(columns, 1);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Off: a swipe moves the pages a whole page at a time (as setAllowContinuousScroll(false)), never stopping between. */
    public void setScrollEnabled(boolean enabled) {
        this.allowContinuousScroll = enabled;
    }

    /** Whether a fling may pass more than one page (false: the snap stops at the next page). */
    public void setAllowContinuousScroll(boolean allow) {
        this.allowContinuousScroll = allow;
    }

    public boolean isAllowContinuousScroll() {
        return allowContinuousScroll;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    protected int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Height of one row. */
    protected int itemHeight(RecyclerView.Recycler recycler) {
        // Subclasses may override this; the base class splits the page height evenly, so 300 px
        // over 2 rows gives 150.
        return pageHeight() / rows;
    }

    /** Length of one page along the scroll direction. */
    public int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped and every item is laid out again, including items off
        // screen.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int perPage = rows * columns;
        // Rounds up: 10 items with 2x4 per page gives (10+7)/8 = 2 pages.
        int pages = (count + perPage - 1) / perPage;
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
        // The page count is reported before this early return, so listeners hear of 0 pages for an
        // empty adapter.
        if (count == 0 || getWidth() == 0) {
            return;
        }
        // Clamps an offset left over from before, for example after items were removed, to between
        // 0 and the start of the last page.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int itemW = pageWidth() / columns;
        int itemH = itemHeight(recycler);
        for (int i = 0; i < count; i++) {
            int page = i / perPage;
            int row = (i % perPage) / columns;
            // With 2x4 per page, item 13 lands on page 1, row (13%8)/4 = 1, column 13%4 = 1.
            int col = i % columns;
            int left = getPaddingLeft() + col * itemW;
            int top = getPaddingTop() + row * itemH;
            if (orientation == HORIZONTAL) {
                // With width 1000, page 1 and offset 400, the page's first column starts at the
                // left padding plus 600.
                left += page * pageWidth() - offset;
            } else {
                top += page * pageHeight() - offset;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The used space passed leaves the child one cell's width and height, less the list's
            // padding and the child's margins.
            measureChildWithMargins(child, getWidth() - itemW, getHeight() - itemH);
            layoutDecoratedWithMargins(child, left, top, left + itemW, top + itemH);
        }
        updatePage();
    }

    private int maxOffset() {
        // This is the start of the last page, or 0 when there is one page or none.
        return Math.max(0, (pageCount - 1) * pageLength());
    }

    private void updatePage() {
        int length = pageLength();
        // The result is rounded, so past the halfway point the next page counts as current; with
        // length 1000, offset 600 means page 1.
        int page = length > 0 ? Math.round(offset / (float) length) : 0;
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // At an edge the returned distance is smaller than delta, which tells RecyclerView that
        // part of the scroll was not used.
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int moved = target - offset;
        offset = target;
        onLayoutChildren(recycler, state);
        return moved;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page that holds the position; position 13 with 8 per page goes
        // to page 1, and the next layout clamps the offset.
        offset = position / (rows * columns) * pageLength();
        requestLayout();
    }
}
