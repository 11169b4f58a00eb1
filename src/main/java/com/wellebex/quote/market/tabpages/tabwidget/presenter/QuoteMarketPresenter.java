/*
 * Fills one overview sub-list for the QuoteMarket and sinceTime given at construction, converting
 * replies the same way as AhListPresenter. A header tap opens a stock board only for two fixed
 * market codes, passing a different flag for each. For any other market a header tap does nothing.
 */
package com.wellebex.quote.market.tabpages.tabwidget.presenter;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.request.QuoteRequests;

import java.util.Collections;
import java.util.List;

/**
 * 普通股的presenter
 */

public class QuoteMarketPresenter extends BaseMarketPresenter {

    /**
     * Passed unchanged as the first argument of every request from this presenter.
     */
    private int marketCodes[] = {1, 49, 2};
    private long sinceTime;
    private QuoteMarket market;

    public QuoteMarketPresenter(String title, MarketOverviewList overviewList, QuoteMarket market, long sinceTime) {
        super(title, overviewList);
        this.market = market;
        this.sinceTime = sinceTime;
    }

    @Override
    public void loadData() {
        // The single market is wrapped in an immutable one-element list, and sinceTime is sent as
        // given. Each call replaces requestId.
        requestId = QuoteRequests.querySortWithMarker(marketCodes, (short)0, (short)10,
                10057, (byte)1, sinceTime, Collections.singletonList(market), responseCallback);
    }

    @Override
    protected List<SubListRow> convertItems(List<MarketDetailStockInfo> responseItems) {
        return new SubListRowBuilder().buildRows(responseItems, stockFieldTypes);
    }

    @Override
    public void onHeaderClick() {
        // A new QuoteMarket is built for each test, so a match depends on QuoteMarket.equals
        // comparing values rather than identity.
        if (market.equals(new QuoteMarket(9729))) {
            MarketRouter.openStockBoard(true);
        } else if (market.equals(new QuoteMarket(9985))) {
            MarketRouter.openStockBoard(false);
        }
    }

}
