/*
 * Handles lists scoped to the single code held in the request model. The count is the cached
 * bourse total of the model's market; a null or non-positive total counts as failure, which sends
 * the base class to the server for a count. Both the page request and the count request wrap
 * model.getCode() in a one-element list.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;

public class CodeListServiceImpl extends MarketListServiceImpl {

    public CodeListServiceImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected void queryCount(OnQueryCountListener listener) {
        Integer count = sumTotals(model.getMarket());
        if (count != null && count > 0) {
            listener.onSuccess(count);
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds) {
        // querySort receives the model's code as its only list entry, and its replies reach
        // stockListener through getStockResponse.
        ArrayList<CodeInfo> codes = new ArrayList<>();
        codes.add(model.getCode());
        return QuoteRequests
                .querySort(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                        sortType, (byte) sort, fieldIds, codes, getStockResponse());
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds,
                               IQuoteResponse<Integer> response) {
        // Server count fallback: queryMarketBlockCount reports the total to the supplied response
        // rather than to the stock response.
        ArrayList<CodeInfo> codes = new ArrayList<>();
        codes.add(model.getCode());
        return QuoteRequests.queryMarketBlockCount(model.getMarket(),
                (short) currentPosition, (short) itemPerPage, sortType, (byte) sort,
                fieldIds, codes, response);
    }
}
