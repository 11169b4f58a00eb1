/*
 * A withdraw tab page whose only change to TradeWithdrawPage is the business it uses; onResume
 * just defers to the parent.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;

import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;

/**
 * 沪港通企业行为撤单
 */
public class SHCompanyWithDrawPage extends TradeWithdrawPage {

    public SHCompanyWithDrawPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initBusiness() {
        // initBusiness is the hook that supplies the withdraw business, built from the fixed
        // string "1-21-58-32".
        business = TradeBusinessFactory.createWithdrawBusiness("1-21-58-32");
    }
}
