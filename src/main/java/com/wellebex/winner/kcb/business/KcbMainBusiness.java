/*
 * Builds the four tab pages of the trade screen in a fixed order: buy, sell, withdraw, query. The
 * activity relies on this order, because it hides refresh from index 3 on and uses the intent's
 * index directly as the pager position.
 */
package com.wellebex.winner.kcb.business;

import android.app.Activity;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.kcb.factory.KcbBusinessFactory;
import com.wellebex.winner.kcb.page.KcbBuyPage;
import com.wellebex.winner.kcb.page.KcbQueryPage;
import com.wellebex.winner.kcb.page.KcbSellPage;
import com.wellebex.winner.kcb.page.KcbWithdrawPage2;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易主页
 * 
 */
public class KcbMainBusiness implements TradeMainBusiness {

	@Override
	public List<TabPage> getTabPages(Activity context, TabViewPagerController controller) {
		List<TabPage> list = new ArrayList<TabPage>();

		KcbBuyPage buyPage = new KcbBuyPage(context, controller);
		// The buy and sell pages are attached to the activity; the withdraw and query pages are
		// not.
		buyPage.attachActivity(context);
		list.add(buyPage);

		KcbSellPage sellPage = new KcbSellPage(context, controller);
		sellPage.attachActivity(context);
		list.add(sellPage);

		KcbWithdrawPage2 wdPage = new KcbWithdrawPage2(context, controller);
		list.add(wdPage);

		KcbQueryPage qtPage = new KcbQueryPage(context);
		// The flag is empty but not null, so createQueryListBusiness returns a list business, and
		// the query page takes its items from it.
		qtPage.setBusiness(KcbBusinessFactory.createQueryListBusiness(""));
		list.add(qtPage);

		return list;
	}

	@Override
	public List<String> getTabNames() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		return list;
	}
	
	@Override
	public String getTitle() {
		return "科创版盘后交易";
	}

	@Override
	public int getTabIndexByActivityId(String activityId) {
		// Every activity id maps to the first tab, so onTabChange always moves to the buy page.
		return 0;
	}
}
