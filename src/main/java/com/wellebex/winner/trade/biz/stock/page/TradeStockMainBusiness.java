/*
 * Builds the tab pages, the tab labels and the activity-id-to-tab mapping for the ordinary stock
 * trading screen. The product type is read from the current session once, in the constructor. It
 * steers the margin, equity and other branches of all three methods, together with CommonUtils
 * flags and config items checked through AccountUtils. getTabNames repeats the page conditions
 * instead of reading the page list, so labels and pages only line up by position while both
 * methods keep their conditions in step.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.app.Activity;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.newstock.normal.NewTradeStockEntrustBuyPage;
import com.wellebex.winner.trade.biz.newstock.normal.NewTradeStockEntrustSellPage;
import com.wellebex.winner.trade.biz.query.TradeQueryListPage;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.trade.biz.query.withdraw.sx.TradeWithdrawPageForSx;
import com.wellebex.winner.trade.biz.stock.page.sx.TradeStockHoldPageForSx;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.inter.TradeMainBusiness;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeStockMainBusiness implements TradeMainBusiness {
	private ProductType accountConfig;
	public TradeStockMainBusiness() {
		super();

		// Read only here, so getTabPages and getTabIndexByActivityId keep this type after a
		// session switch; getTabNames also re-reads the session for its type-value check.
		accountConfig = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue();
	}

	@Override
	public List<TabPage> getTabPages(Activity context,
			TabViewPagerController mController) {
		// The add order fixes the positions: buy 0, sell 1, withdraw 2, hold 3, then query tabs
		// from 4. getTabIndexByActivityId maps its ids to 0 through 3 in this same order.
		List<TabPage> viewList = new ArrayList<TabPage>();
		NewTradeStockEntrustBuyPage buyPage = new NewTradeStockEntrustBuyPage(context, mController);
		buyPage.setActivity(context);
		viewList.add(buyPage);

		NewTradeStockEntrustSellPage sellPage = new NewTradeStockEntrustSellPage(context, mController);
		sellPage.setActivity(context);
		viewList.add(sellPage);

		// The withdraw page takes the Sx variant when flag C or F holds, but the hold page below
		// does so only for C. With F alone the two variants are mixed.
		if (CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyF()) {
			viewList.add(new TradeWithdrawPageForSx(context, mController));
		} else {
			viewList.add(new TradeWithdrawPage(context, mController));
		}

		if(CommonUtils.isConfigValueEmptyC()){
			viewList.add(new TradeStockHoldPageForSx(context, mController));
		}else{
			viewList.add(new TradeStockHoldPage(context, mController));
		}
		
		// 信用帐户存在查询子页面，需要单独处理
		if(accountConfig.isMargin()){

			// On margin accounts, the general_stock_query page needs the config item and either the
			// E or the G flag. In every other case the general_stock_other page is added, even when that
			// item is not configured.
			if ((AccountUtils.hasConfigItem("general_stock_query") && CommonUtils.isConfigValueEmptyE()) 
					||(CommonUtils.isConfigValueEmptyG() && AccountUtils.hasConfigItem("general_stock_query"))) {
				// Margin accounts always get exactly one query tab, at position 4: the
				// general_stock_query list when the E-or-G condition holds, otherwise the
				// general_stock_other list.
				TradeQueryListPage queryPage = new TradeQueryListPage(context);
				queryPage.setBusiness(TradeBusinessFactory
						.createQueryListBusiness("general_stock_query"));
				queryPage.setTabViewPagerController(mController);
				viewList.add(queryPage);
			}else{
				TradeQueryListPage queryPage = new TradeQueryListPage(context);
				queryPage.setBusiness(TradeBusinessFactory
						.createQueryListBusiness("general_stock_other"));
				queryPage.setTabViewPagerController(mController);
				viewList.add(queryPage);
			}
		}else{
			// 普通账户首先要要判断是否有查询入口
			if (AccountUtils.hasConfigItem("general_stock_query")) {
				// Non-margin accounts can get none, one or both query tabs. With both items
				// configured and flag M set there are six pages, query at 4 and other at 5, which
				// is the 5 that getTabIndexByActivityId returns for equity.
				TradeQueryListPage queryPage = new TradeQueryListPage(context);
				queryPage.setBusiness(TradeBusinessFactory
						.createQueryListBusiness("general_stock_query"));
				queryPage.setTabViewPagerController(mController);
				viewList.add(queryPage);
			}
			if(CommonUtils.isConfigValueEmptyM()&&AccountUtils.hasConfigItem("general_stock_other")){
				TradeQueryListPage queryPage = new TradeQueryListPage(context);
				queryPage.setBusiness(TradeBusinessFactory
						.createQueryListBusiness("general_stock_other"));
				queryPage.setTabViewPagerController(mController);
				viewList.add(queryPage);
			}
		}
		
		return viewList;
	}

	@Override
	public List<String> getTabNames() {
		List<String> nameList = new ArrayList<String>();
		// A product that is neither equity nor margin gets the same buy, sell and withdraw names
		// as an equity product.
		if(accountConfig.isEquity()){
			nameList.add("买入");
			nameList.add("卖出");
			nameList.add("撤单");
		}else if(accountConfig.isMargin()){
			nameList.add("普买");
			nameList.add("普卖");
			nameList.add("撤单");
		}else{
			nameList.add("买入");
			nameList.add("卖出");
			nameList.add("撤单");
		}

		// For margin, the 查询 label uses the same E-or-G test as the page branch in getTabPages;
		// the non-margin 查询 label is added further down.
		if(accountConfig.isMargin() ){
			nameList.add("持仓");

			if((CommonUtils.isConfigValueEmptyE() && AccountUtils.hasConfigItem("general_stock_query"))
					||(CommonUtils.isConfigValueEmptyG() && AccountUtils.hasConfigItem("general_stock_query"))){
				nameList.add("查询");
			}

		}else{
			nameList.add("持仓");
		}
		
		if(!accountConfig.isMargin()&&AccountUtils.hasConfigItem("general_stock_query")){
			nameList.add("查询");
		}
		
		// Worked cases for 更多: with G set, the session's type value must not be 3 and M must hold;
		// without G, M alone adds it; with neither, only type value 3 adds it.
		if(AccountUtils.hasConfigItem("general_stock_other")){

			if(CommonUtils.isConfigValueEmptyG()){
				if (3 != ConfigManager2
						.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType()
						&& CommonUtils.isConfigValueEmptyM()) {
					nameList.add("更多");
				}
			}else if(CommonUtils.isConfigValueEmptyM()){
				nameList.add("更多");
			}else{
				if (3 == ConfigManager2
						.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType()) {
					nameList.add("更多");
				}
			}
		}

		return nameList;
	}
	
	@Override
	public int getTabIndexByActivityId(String activityId) {
		
		// Equity ids follow the page order above, and general_stock_other moves from 4 to 5 when
		// the query page holds position 4. activityId must not be null, since equals is called on
		// it. Unknown ids fall back to 0, the buy tab.
		if(accountConfig.isEquity()){

			if (activityId.equals("1-21-4-1")) {
				return 0;
			} else if (activityId.equals("1-21-4-2")) {
				return 1;
			} else if (activityId.equals("1-21-4-5")) {
				return 2;
			} else if (activityId.equals("1-21-4-6")) {
				return 3;
			} else if (activityId.equals("general_stock_query")) {
				return 4;
			}else if (activityId.equals("general_stock_other")) { 
				return AccountUtils.hasConfigItem("general_stock_query") ? 5 : 4;
			} else {
				return 0;
			}
		}
		
		// Non-equity products, margin included, have no case for general_stock_query, so it lands
		// on 0 like any unknown id.
		if (activityId.equals("1-21-4-1")) {
			return 0;
		} else if (activityId.equals("1-21-4-2")) {
			return 1;
		} else if (activityId.equals("1-21-4-5")) {
			return 2;
		} else if (activityId.equals("1-21-4-6")) {
			return 3;
		}else if (activityId.equals("general_stock_other")) { 
			return 4;
		} else {
			return 0;
		}
	}

	@Override
	public String getTitle() {
		return "普通交易";
	}

}
