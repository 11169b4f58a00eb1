/*
 * Fills one overview sub-list from a single fixed sorted-quote request and opens AHListActivity
 * when its header is tapped. The reply handling, the error check and the opening of a row all come
 * from BaseMarketPresenter.
 */
package com.wellebex.quote.market.tabpages.tabwidget.presenter;

import android.content.Intent;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.activity.AHListActivity;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.request.QuoteRequests;

import java.util.List;

/**
 * Ah股列表的presenter
 */

public class AhListPresenter extends BaseMarketPresenter {

    public AhListPresenter(String title, MarketOverviewList overviewList) {
        super(title, overviewList);
    }

    @Override
    public void loadData() {
        // The reply reaches the inherited responseCallback, which converts and shows it only when
        // the error number is 0. Each call overwrites requestId.
        requestId = QuoteRequests.querySortAH(new QuoteMarket(12034), (short)0, (short)10,
                10057, (byte)1, null, responseCallback);
    }

    @Override
    protected List<SubListRow> convertItems(List<MarketDetailStockInfo> responseItems) {
        // Uses the same builder and the same inherited stockFieldTypes as QuoteMarketPresenter, so
        // both lists ask for the same cells per row.
        return new SubListRowBuilder().buildRows(responseItems, stockFieldTypes);
    }

    @Override
    public void onHeaderClick() {
        Intent intent = new Intent(overviewList.getContext(), AHListActivity.class);
        overviewList.getContext().startActivity(intent);
    }
}
