/*
 * Lists today's fund records by configuring the shared trade list screen. Init sets the function
 * id, the empty-list text and a group key, and requestData sends the query to the base class's
 * handler.
 */
package com.wellebex.trade.general.multibank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 *         当日资金情况查询.
 */
public class MultiBankTodayMoneyDetailActivity extends AbstractTradeListActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup innerView) {
        View.inflate(context,
                R.layout.trade_stocklist_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        functionId = 9604;
        emptyMessage = getString(R.string.hs_tg_no_account_data);
        groupKey = "1-21-7-6";
    }

    @Override
    protected boolean requestData() {
        // Shows progress before sending; always returns true once the request is issued.
        showProgressDialog();
        TradeRequests.requestTodayMoneyDetail(networkHandler);
        return true;
    }

}
