/*
 * Withdraw tab page that changes TradeWithdrawPage only in initBusiness. There it builds its
 * business from factory key "1-21-58-3", the same key SHStockFastWithdrawBusiness passes to its
 * query business.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawPage;

public class SHTradeWithdrawPage extends TradeWithdrawPage {
    public SHTradeWithdrawPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    public SHTradeWithdrawPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initBusiness() {
        business = TradeBusinessFactory.createWithdrawBusiness("1-21-58-3");
    }
}
