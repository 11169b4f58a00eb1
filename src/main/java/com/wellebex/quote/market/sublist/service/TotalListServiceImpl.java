/*
 * Lists a whole market through searchOptions. The count is the cached bourse total of the model's
 * market, and when that fails the base class falls back to the server count from
 * queryMarketStockCount.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

public class TotalListServiceImpl extends MarketListServiceImpl {

    public TotalListServiceImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected void queryCount(OnQueryCountListener listener) {
        // A total of 0 is treated like a missing bourse, so only a nonzero total is reported
        // directly and the rest go to the server fallback.
        Integer count = sumTotals(model.getMarket());
        if (count != null && count == 0) {
            count = null;
        }
        if (count != null) {
            listener.onSuccess(count);
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds) {
        // No code list is sent, so the query covers the market alone; replies reach stockListener
        // through getStockResponse.
        return QuoteRequests
                .searchOptions(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                        sortType, (byte) sort, fieldIds, null, getStockResponse());
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds,
                               IQuoteResponse<Integer> response) {
        // Server count fallback for the same market, again with no code list.
        return QuoteRequests
                .queryMarketStockCount(model.getMarket(), (short) currentPosition,
                        (short) itemPerPage, sortType, (byte) sort, fieldIds, null, response);
    }
}
