/*
 * Converts a bid chart response into StockVirtualAuction entries through the ResponseConverter
 * toList and toObject hooks. Each BidItem's time, close price and buy1 quantity are parsed, with
 * unparseable text becoming zero. The quantity is scaled by the hand value QuoteData gives for the
 * code passed to the constructor.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.drateto.core.response.chart.BidChartResponse;
import com.drateto.core.response.chart.BidItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuctionConverter extends ResponseConverter {

    private CodeInfo codeInfo;

    @Override
    protected List toList(Object response) {
        return allAuctions((BidChartResponse) response);
    }

    @Override
    protected Object toObject(Object response) {
        return firstAuction((BidChartResponse) response);
    }

    public AuctionConverter(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    protected StockVirtualAuction firstAuction(BidChartResponse response) {
        // Expects at least one bid item.
        return toAuction(response.bidItems.get(0));
    }

    protected List<StockVirtualAuction> allAuctions(BidChartResponse response) {
        List<? extends BidItem> bidItems = response.bidItems;
        // A null or empty item list returns an immutable empty list.
        if (bidItems == null || bidItems.size() == 0) {
            return Collections.emptyList();
        }
        List<StockVirtualAuction> list = new ArrayList<>();

        for (BidItem bidItem : bidItems) {
            list.add(toAuction(bidItem));
        }

        return list;
    }

    private StockVirtualAuction toAuction(BidItem bidItem) {
        StockVirtualAuction auction = new StockVirtualAuction();
        // Keeps the last five digits of the time and multiplies by 1000. For example, "1093015"
        // gives 93015 and then 93015000.
        auction.setTime(ParseUtils.parseLong(bidItem.time, 0) % 100000 * 1000);
        auction.setPrice(ParseUtils.parseFloat(bidItem.closePrice,0));
        // For example, buy1 "12" with a hand value of 100 gives 1200.
        auction.setfQty(ParseUtils.parseLong(bidItem.buy1, 0) * QuoteData.get().getHand(codeInfo, 1));

        return auction;
    }
}
