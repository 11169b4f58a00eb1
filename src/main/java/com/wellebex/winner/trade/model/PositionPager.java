/*
 * Pages through a position-keyed query result, where each page is requested with the position
 * string at which the previous page ended. positionList holds one start position per reachable
 * page, beginning with an empty one for the first page. getQueryParam sends the last stored
 * position, handleResult appends the next start taken from a large enough result, and paging up
 * trims the list back to the page being requested.
 */
package com.wellebex.winner.trade.model;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.inter.PagedListController;

import java.util.ArrayList;
import java.util.List;

public abstract class PositionPager extends PagedListController {
    /**
     * Never empty: entry i is the start position of page i, so its size bounds how far pageIndex
     * can move down.
     */
    private List<String> positionList = new ArrayList<>();

    public PositionPager() {
        positionList.add("");
    }

    @Override
    protected boolean canPageUp() {
        return pageIndex > 0;
    }

    @Override
    protected boolean canPageDown() {
        // True only once handleResult has stored a start position for the page after the current
        // one.
        return positionList.size() > pageIndex + 1;
    }

    @Override
    protected abstract void loadPage(int pageDelta, String position_str, String request_page_size);

    @Override
    protected String getQueryParam() {
        return positionList.get(positionList.size() - 1);
    }

    @Override
    protected String getQueryToken() {
        return String.valueOf(1000);
    }

    @Override
    public void resetPageIndex() {
        super.resetPageIndex();
        positionList.clear();
        positionList.add("");
    }

    @Override
    protected void beforePageUp() {
        pageIndex--;
        if(pageIndex < 0){
            pageIndex = 0;
        }
        // Drops positions beyond the new page so the last entry, which getQueryParam sends,
        // belongs to the page now requested; e.g. pageIndex 1 with 3 entries leaves 2.
        while(pageIndex + 1 < positionList.size()){
            positionList.remove(positionList.size() - 1);
        }
    }

    @Override
    protected void beforePageDown() {
        pageIndex++;
    }

    @Override
    public void handleResult(ColumnIndexBusiness entrust) {
        int rowCount = entrust.getRowCount();
        // More than 999 rows means another page follows: the position_str at index rowCount - 2
        // becomes the next page's start and row rowCount - 1 is deleted; e.g. 1000 rows reads
        // index 998 and deletes 999. A blank position_str stores nothing and keeps every row.
        if (rowCount > 999){
            entrust.setIndex(rowCount - 2);
            if(!CommonUtils.isBlank(entrust.getString("position_str"))){
                positionList.add(entrust.getString("position_str"));
                entrust.deleteRow(rowCount - 1);
            }
        }
    }
}
