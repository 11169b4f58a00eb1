/*
 * Reuses the generic withdraw page and only swaps in KcbWithdrawBusiness from the factory, so
 * listing and cancelling entrusts use this module's 7724 query and 7715 request.
 */
package com.wellebex.winner.kcb.page;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.kcb.factory.KcbBusinessFactory;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;

public class KcbWithdrawPage extends TradeWithdrawPage {

	public KcbWithdrawPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initBusiness() {
		business = KcbBusinessFactory.createWithdrawBusiness("");
	}
}
