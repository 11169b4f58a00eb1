/*
 * Presenter for the list sorted on field 10057 in order 1, the same field ShareTransferFall uses
 * in order 0. The marker-list query sends markers and bitField, the single-market query sends
 * market, and both share columnIds, the 0 and 10 range values and responseCallback.
 */
package com.wellebex.quote.market.shareTransfer;

import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.request.QuoteRequests;

/**
 * Title:涨幅榜
 */
public class ShareTransferRise extends AbstractShareTransferPresenter {

    public ShareTransferRise(String title, MarketOverviewList listView,
                             ShareTransferMiddleView middleView) {
        super(title, listView, middleView);
    }

    @Override
    protected void queryByMarketList() {
        int sortType = 1;
        requestId = QuoteRequests.querySortWithMarker(columnIds,
                (short)0, (short)10,
                10057, (byte) sortType,
                bitField,
                markers, responseCallback);
    }

    @Override
    protected void onLoadFailed() {
        int sortType = 1;
        requestId = QuoteRequests.querySort(
                market, (short) (0), (short) (10),
                10057, (byte) sortType,
                columnIds,
                null, responseCallback);
    }
}
