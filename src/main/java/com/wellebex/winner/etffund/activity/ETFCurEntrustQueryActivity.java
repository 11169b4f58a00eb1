/*
 * Lists today's entrusts under function 401. It re-queries on resume only when
 * ClientSession.consumePendingFlag returns true, for example after an entrust page has submitted
 * an order, instead of on every return to the page.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class ETFCurEntrustQueryActivity extends AbstractTradeListActivity {

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }


    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 401;
        emptyMessage = getString(R.string.hs_fund_no_commend_record_today);
        groupKey = "1-21-4-22";
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ClientSession.consumePendingFlag()) {
            requestData();
        }
    }


    @Override
    protected boolean requestData() {
        // Shows progress before the async query, and the result arrives through networkHandler.
        // Returning true reports that a request was sent.
        showProgressDialog();
        TradeRequests.queryTodayEntrusts(networkHandler);
        return true;
    }

}
