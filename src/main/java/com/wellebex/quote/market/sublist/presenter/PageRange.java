/*
 * Holds the bounds, page size and page index of the slice of a list being displayed. All four are
 * nullable boxed Integers, set independently through plain setters with no cross-checks.
 */
package com.wellebex.quote.market.sublist.presenter;

public class PageRange {

    /**
     * 展示条目起始位
     */
    private Integer start;

    /**
     * 展示条目结束位
     */
    private Integer end;

    /**
     * 展示条目页的大小
     */
    private Integer pageSize;

    /**
     * 列表页数的索引
     */
    private Integer pageIndex;

    /**
     * 展示条目数
     */
    public Integer getCount() {
        // The range is inclusive at both ends, so start 0 and end 9 give 10, and start equal to
        // end gives 1. A null bound, or an end below start, counts as 0 rather than a negative
        // number.
        if (start == null || end == null || end < start) {
            return 0;
        }
        return (end - start) + 1;
    }


    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
