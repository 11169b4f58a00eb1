/*
 * Supplies the six tabs used by SHStockTabActivity as three parallel mappings: pages, names and
 * activity-id indexes. Position n in getTabPages, getTabNames and getTabIndexByActivityId must
 * refer to the same tab. The pages are buy, sell, withdraw, holdings and two configurable query
 * lists.
 */
package com.wellebex.hk.shengangtong;

import android.app.Activity;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.TradeQueryListPage;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

import java.util.ArrayList;
import java.util.List;

public class SHTradeMainBusiness implements TradeMainBusiness {
    @Override
    public List<TabPage> getTabPages(Activity context, TabViewPagerController controller) {
        // The insertion order below fixes each page's index, and getTabNames and
        // getTabIndexByActivityId rely on it.
        List<TabPage> list = new ArrayList<TabPage>();

        SHStockBuyPage buyPage = new SHStockBuyPage(context, controller);
        // Buy and sell pages are also given the activity directly, on top of the constructor
        // arguments.
        buyPage.setActivity(context);
        list.add(buyPage);

        SHStockSellPage sellPage = new SHStockSellPage(context, controller);
        sellPage.setActivity(context);
        list.add(sellPage);

        list.add(new SHTradeWithdrawPage(context, controller));

        list.add(new SHHoldPage(context, controller));

        // The two query-list pages differ only in the config key their list business is built
        // from.
        TradeQueryListPage queryListPage = new TradeQueryListPage(context);
        queryListPage.setBusiness(TradeBusinessFactory.createQueryListBusiness("general_shengangtong_query"));
        queryListPage.setTabViewPagerController(controller);
        list.add(queryListPage);

        TradeQueryListPage bankQuery = new TradeQueryListPage(context);
        bankQuery.setBusiness(TradeBusinessFactory.createQueryListBusiness("general_shengangtong_trade"));
        bankQuery.setTabViewPagerController(controller);
        list.add(bankQuery);

        return list;

    }

    @Override
    public List<String> getTabNames() {
        List<String> list = new ArrayList<String>();
        list.add("买入");
        list.add("卖出");
        list.add("撤单");
        list.add("持仓");
        list.add("查询");
        list.add("其他");
        return list;
    }

    @Override
    public int getTabIndexByActivityId(String id) {
        // Any id not listed falls back to 0, the buy tab, so this method never returns -1.
        int index = 0;
        if (id.equals("1-21-4-1")) {
            index = 0;
        } else if (id.equals("1-21-4-2")) {
            index = 1;
        } else if (id.equals("1-21-4-5")) {
            index = 2;
        } else if (id.equals("1-21-4-6")) {
            index = 3;
        } else if (id.equals("general_stock_query")) {
            index = 4;
        } else if (id.equals("general_stock_other")) {
            index = 5;
        }

        return index;
    }

    @Override
    public String getTitle() {
        // Returns null, so callers get no title from this class.
        return null;
    }

}
