/*
 * Withdraw page hosted by SHVoteWithdrawActivity. It differs from TradeWithdrawPage only in
 * initBusiness, which builds its business from factory key "1-21-58-31".
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;

import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;

public class SHVoteWithDrawPage extends TradeWithdrawPage {
	public SHVoteWithDrawPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initBusiness() {
		business = TradeBusinessFactory.createWithdrawBusiness("1-21-58-31");
	}
}
