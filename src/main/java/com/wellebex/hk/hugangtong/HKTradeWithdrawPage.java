/*
 * Withdrawal tab page that keeps TradeWithdrawPage's behaviour, except that initBusiness builds
 * its business object from the factory with the id "1-21-39-3".
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;

/**
 * 沪港通撤单页面(区隔使用)
 *
 */
public class HKTradeWithdrawPage extends TradeWithdrawPage {

	public HKTradeWithdrawPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}
	
	public HKTradeWithdrawPage(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void initBusiness() {
		business = TradeBusinessFactory.createWithdrawBusiness("1-21-39-3");
	}
	
}
