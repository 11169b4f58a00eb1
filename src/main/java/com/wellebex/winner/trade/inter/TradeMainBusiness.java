/*
 * Customizes a trade main screen: it builds its tab pages for a view pager, maps an activity id to
 * a tab index, and supplies the tab names and title.
 */
package com.wellebex.winner.trade.inter;

import android.app.Activity;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;

import java.util.List;

/**
 * 业务定制器。
 */
public interface TradeMainBusiness {
    /**
     * 创建页面fragments以及标题column
     */
    List<TabPage> getTabPages(Activity context, TabViewPagerController viewPagerController);

    /**
     * Returns the tab index that shows the given activity id.
     */
    int getTabIndexByActivityId(String id);

    List<String> getTabNames();

    String getTitle();
}
