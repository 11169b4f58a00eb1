/*
 * Lists the members of a board: it keeps CodeListServiceImpl's counting and server count fallback
 * and replaces only the page request.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;

public class BoardListServiceImpl extends CodeListServiceImpl {

    public BoardListServiceImpl(MarketListRequest model) {
        super(model);
    }

    @Override
    protected int requestItems(int currentPosition, int itemPerPage,
                               int sortType, int sort,
                               int[] fieldIds) {
        // The board itself is sent as the only code entry, built from an empty code string and the
        // model's market; querySortBlock replies reach stockListener through getStockResponse.
        ArrayList<CodeInfo> codes = new ArrayList<>();
        codes.add(new CodeInfo("", model.getMarket()));
        return QuoteRequests.querySortBlock(model.getMarket(), (short) currentPosition, (short) itemPerPage,
                sortType, (byte) sort, fieldIds, codes, getStockResponse());
    }
}
