/*
 * Lists items related to the model's single code, keeping CodeListServiceImpl's counting and
 * server count fallback and replacing only the page request.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

public class SingleCodeListServiceImpl extends CodeListServiceImpl {

    public SingleCodeListServiceImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds) {
        // querySortRelate takes the code itself instead of a market and a code list, and its
        // replies reach stockListener through getStockResponse.
        return QuoteRequests
                .querySortRelate((short) currentPosition, (short) itemPerPage,
                        sortType, (byte) sort, fieldIds, model.getCode(), getStockResponse());
    }
}
