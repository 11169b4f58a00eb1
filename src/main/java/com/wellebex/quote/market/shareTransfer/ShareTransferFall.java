/*
 * Presenter for the list sorted on field 10057 in order 0, the reverse order of ShareTransferRise.
 * queryByMarketList sends markers and bitField, onLoadFailed sends market alone with null in place
 * of the code list, and both keep the returned id in requestId.
 */
package com.wellebex.quote.market.shareTransfer;

import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.request.QuoteRequests;

/**
 * Title:跌幅榜
 */
public class ShareTransferFall extends AbstractShareTransferPresenter {

    public ShareTransferFall(String title, MarketOverviewList listView,
                             ShareTransferMiddleView middleView) {
        super(title, listView, middleView);
    }

    @Override
    protected void queryByMarketList() {
        int sortType = 0;
        requestId = QuoteRequests.querySortWithMarker(columnIds, (short)0,
                (short)10, 10057, (byte) sortType, bitField,
                markers, responseCallback);
    }

    @Override
    protected void onLoadFailed() {
        int sortType = 0;
        requestId = QuoteRequests.querySort(market, (short) (0), (short) (10),
                10057, (byte) sortType,
                columnIds,
                null, responseCallback);
    }
}
