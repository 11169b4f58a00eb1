/*
 * Shows the bound overview list by calling its onShow; the presenter does not keep the list.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import com.wellebex.common.base.BasePresenter;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;

public class TabRelationPresenter extends BasePresenter<TabRelationFragment>{
    public void bindOverviewList(MarketOverviewList overviewList){
        overviewList.onShow();
    }
}
