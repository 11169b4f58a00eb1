/*
 * Lists repurchase kinds through the inherited list screen, using function id 7785. The intent
 * extra "type" selects the query: "1" sends kind "!" with funder "1", "2" sends kind "!" with 365
 * kind days, and any other value sends a request with no fields set. The extra "fromActivity"
 * becomes the group key.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.RepurchaseKindInfo;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class RZDXStockNewRongzitActivity extends AbstractTradeListActivity {
    private String businessType = "1";

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        this.functionId = 7785;
        this.businessType = getIntent().getStringExtra("type");
        this.groupKey = getIntent().getStringExtra("fromActivity");
    }

    @Override
    protected boolean requestData() {
        // Shows progress before sending and returns true once the request has been handed to
        // TradeRequests.
        showProgressDialog();
        RepurchaseKindInfo repurchaseKindInfo = new RepurchaseKindInfo();
        if (this.businessType.equals("1")) {
            repurchaseKindInfo.setSrpKind("!");
            repurchaseKindInfo.setFunderNo("1");
        } else if (this.businessType.equals("2")) {
            repurchaseKindInfo.setSrpKind("!");
            repurchaseKindInfo.setSrpKindDays("365");
        }
        TradeRequests.sendRequest(repurchaseKindInfo, this.networkHandler, true);
        return true;
    }
}
