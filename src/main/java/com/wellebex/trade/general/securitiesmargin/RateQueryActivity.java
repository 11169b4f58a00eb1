/*
 * Shows the margin financing rate list. It sends a request with no parameters using function id
 * 28502 and lets AbstractTradeListActivity display the reply under groupKey '1-21-9-5-11'.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * Title: 查询融资费率
 *
 */
public class RateQueryActivity extends AbstractTradeListActivity  {

    /**
     * Activity的setContentView
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.trade_stocklist_activity,
                getMainLayout());
    }

    /**
     * Activity控件初始化
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 28502;
        groupKey = "1-21-9-5-11";

    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        // Reads the functionId field, so requestData relies on onWellebexInitPage having set it to
        // 28502 first.
        ColumnIndexBusiness mBusiness = new ColumnIndexBusiness(
                112, functionId);
        TradeRequests.sendRequest(mBusiness, networkHandler, true);
        return true;

    }

}
