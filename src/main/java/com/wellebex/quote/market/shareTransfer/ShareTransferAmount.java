/*
 * Presenter for the list sorted on field 10057's neighbour field 10067 in order 1, showing cells
 * for field types 0, 1, 2 and 7. Both query paths share that sort and the 0 and 10 range values,
 * and each stores the returned id in the inherited requestId.
 */
package com.wellebex.quote.market.shareTransfer;

import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;

/**
 * Title:成交额榜
 */
public class ShareTransferAmount extends AbstractShareTransferPresenter {

    public ShareTransferAmount(String title, MarketOverviewList listView,
                               ShareTransferMiddleView middleView) {
        super(title, listView, middleView);

        // Field types that convertItems hands to SubListRowBuilder; the anonymous subclass only
        // fills the list inline.
        stockFieldTypes = new ArrayList<Byte>() {
            {
                add(Byte.valueOf((byte) 0));
                add(Byte.valueOf((byte) 1));
                add(Byte.valueOf((byte) 2));
                add(Byte.valueOf((byte) 7));
            }
        };
    }

    @Override
    protected void queryByMarketList() {
        int sortType = 1;
        requestId = QuoteRequests.querySortWithMarker(columnIds, (short)0,
                (short)10, 10067, (byte) sortType, bitField,
                markers, responseCallback);
    }

    @Override
    protected void onLoadFailed() {
        int sortType = 1;
        requestId = QuoteRequests.querySort(
                market, (short) (0), (short) (10),
                10067, (byte) sortType,
                columnIds,
                null, responseCallback);
    }
}
