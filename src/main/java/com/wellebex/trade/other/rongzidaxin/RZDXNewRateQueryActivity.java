/*
 * Lists the results of function 7781, fetched with an srp-kind request. Intent types "1" and "2"
 * both send srp kind "1". Any other type value sends the request without an srp kind.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.SrpKindRequest;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXNewRateQueryActivity extends AbstractTradeListActivity {

    private String type = "1";

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Assigned after the base initialisation, so it replaces whatever value the base class
        // set.
        functionId = 7781;
        type = getIntent().getStringExtra("type");
        groupKey = getIntent().getStringExtra("fromActivity");
    }

    @Override
    protected boolean requestData() {
        showProgressDialog();

        SrpKindRequest request = new SrpKindRequest();
        // Both recognised types currently request the same srp kind.
        if (this.type.equals("1")) {
            request.setSrpKind("1");
        } else if (this.type.equals("2")) {
            request.setSrpKind("1");
        }

        TradeRequests.sendDecorated(request, networkHandler, true);
        return true;
    }
}
