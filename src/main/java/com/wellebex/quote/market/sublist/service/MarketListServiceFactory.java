/*
 * Chooses the list service implementation from the request model's sort field, so callers depend
 * only on MarketListService.
 */
package com.wellebex.quote.market.sublist.service;

import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail.HighLowDetailService;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail.InnHighLowListModel;

public class MarketListServiceFactory {

    public static MarketListService create(MarketListRequest model) {
        // Sort fields 0, 7 and 8 use the ranked quote list only when the rank flag is positive and
        // the markets list is non-empty, and the all-market service otherwise. Example: sort field
        // 7 with rank flag 0 gives AllMarketListServiceImpl.
        switch (model.getSortField()) {
            case 6:
                return new TotalListServiceImpl(model);
            case 4:
                return new CodeListServiceImpl(model);
            case 2:
                return new SingleCodeListServiceImpl(model);
            case 3:
                return new BoardListServiceImpl(model);
            case 5:
                return new MarketListServiceExitImpl(model);
            case 0:
            case 7:
            case 8:
                if (model.getRankFlag() <= 0 || model.getMarkets() == null || model.getMarkets().isEmpty()) {
                    return new AllMarketListServiceImpl(model);
                } else {
                    return new QuoteListServiceImpl(model);
                }
            case 1:
                return new QuoteListServiceImpl(model);
            case 9:
                // The model is cast to InnHighLowListModel, so for sort field 9 the caller must
                // pass that subtype or a ClassCastException follows.
                return new HighLowDetailService((InnHighLowListModel) model);
            default:
                // Any other sort field gives null, which callers have to check.
                return null;
        }
    }
}
