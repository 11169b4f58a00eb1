/*
 * Serves ranked lists that span several markets, built from the model's rank flag and markets
 * list. The count is a positive request type, or else comes from the server fallback in the base
 * class, which calls the six-argument requestItems. Pages come from querySortWithMarker and are
 * delivered through this class's own stockResponse, which passes the reply id on to stockListener
 * in the same way as the base response.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

import java.util.List;

public class QuoteListServiceImpl extends MarketListServiceImpl {

    public QuoteListServiceImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected void queryCount(OnQueryCountListener listener) {
        // Without a positive request type, failure makes the base class ask
        // queryMarketStockCountWithMarker for the count.
        if (model.getRequestType() > 0) {
            listener.onSuccess(model.getRequestType());
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected int requestItems(final int currentPosition, final int itemPerPage,
                               final int sortType, final int sort,
                               final int[] fieldIds) {
        // Field ids come first in this call, unlike the market-based queries, and replies go to
        // the private stockResponse rather than getStockResponse.
        return QuoteRequests
                .querySortWithMarker(fieldIds, (short) currentPosition, (short) itemPerPage,
                        sortType, (byte) sort, model.getRankFlag(), model.getMarkets(), stockResponse);
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds,
                               IQuoteResponse<Integer> response) {
        return QuoteRequests
                .queryMarketStockCountWithMarker(fieldIds, (short) currentPosition, (short) itemPerPage,
                        sortType, (byte) sort, model.getRankFlag(), model.getMarkets(), response);
    }

    /**
     * A null stockListener drops the reply; error number 0 passes the rows with the reply's event
     * id, and any other error number calls onFailed.
     */
    private IQuoteResponse<List<MarketDetailStockInfo>> stockResponse = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
            if (stockListener == null) {
                return;
            }
            if (result.getErrorNo() == 0) {
                stockListener.onSuccess(result.getEventId(), result.getData());
            } else {
                stockListener.onFailed();
            }
        }
    };
}
