/*
 * Defines the tab set for a trade screen. getTabPages builds six pages in a fixed order: buy,
 * sell, withdraw and hold, then two query list pages. getTabNames returns six labels in that same
 * order, and getTabIndexByActivityId maps an activity id to a position in both lists. The three
 * methods must stay aligned, because label i names page i and the lookup's index selects from
 * both.
 */
package com.wellebex.hk.hugangtong;

import android.app.Activity;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.TradeQueryListPage;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

import java.util.ArrayList;
import java.util.List;

public class HKTradeMainBusiness implements TradeMainBusiness{
	
	@Override
	public String getTitle() {
		// No title is supplied, so callers receive null.
		return null;
	}

	@Override
	public List<TabPage> getTabPages(Activity activity, TabViewPagerController tabController) {
		List<TabPage> localList = new ArrayList<TabPage>();
		// The buy and sell pages need init(activity) after construction, while the withdraw and
		// hold pages are added without it.
		HKStockBuyPage localTradePage1 = new HKStockBuyPage(activity, tabController);
		localTradePage1.init(activity);
		localList.add(localTradePage1);

		HKStockSellPage localTradePage2 = new HKStockSellPage(activity, tabController);
		localTradePage2.init(activity);
		localList.add(localTradePage2);

		localList.add(new HKTradeWithdrawPage(activity, tabController));
		localList.add(new HKHoldPage(activity, tabController));
		
		// Each query list page gets its business from the factory by key and shares the tab
		// controller.
		TradeQueryListPage localTradeQueryListPage = new TradeQueryListPage(activity);
		localTradeQueryListPage.setBusiness(TradeBusinessFactory.createQueryListBusiness("general_hugangtong_query"));
		localTradeQueryListPage.setTabViewPagerController(tabController);
		localList.add(localTradeQueryListPage);

		TradeQueryListPage localTradeQueryListPage1 = new TradeQueryListPage(activity);
		localTradeQueryListPage1.setBusiness(TradeBusinessFactory.createQueryListBusiness("general_hugangtong_trade"));
		localTradeQueryListPage1.setTabViewPagerController(tabController);
		localList.add(localTradeQueryListPage1);
		return localList;
	}

	@Override
	public List<String> getTabNames() {
		List<String> localList = new ArrayList<String>();
		localList.add("买入");
		localList.add("卖出");
		localList.add("撤单");
		localList.add("持仓");
		localList.add("查询");
		localList.add("其他");
		return localList;
	}

	@Override
	public int getTabIndexByActivityId(String activityId) {
		// Ids are matched exactly, and a null id throws at the first equals call.
		if (activityId.equals("1-21-4-1"))
			return 0;
		if (activityId.equals("1-21-4-2"))
			return 1;
		if (activityId.equals("1-21-4-5"))
			return 2;
		if (activityId.equals("1-21-4-6"))
			return 3;
		if (activityId.equals("general_stock_query"))
			return 4;
		if (activityId.equals("general_stock_other"))
			return 5;
		// Any id not listed falls back to index 0, the buy tab.
		return 0;
	}
}
