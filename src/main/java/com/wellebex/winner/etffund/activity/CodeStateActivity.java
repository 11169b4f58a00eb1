/*
 * Shows the code-state list, function 6304, as a single page with paging turned off.
 */
package com.wellebex.winner.etffund.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 代码状态列表查询（不分页）
 */
public class CodeStateActivity extends TradePagingListActivity{

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context,R.layout.trade_stocklist_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 6304;//设置功能号
    }

    @Override
    protected boolean requestData() {

        showProgressDialog();
        // setRequestParams fills the query packet before sendDecorated sends it. The method then
        // returns whatever the base paging class reports.
        StockCashInfo stockCashInfo=new StockCashInfo();
        setRequestParams(stockCashInfo);
        TradeRequests.sendDecorated(stockCashInfo, networkHandler,true);

        return super.requestData();
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }
}
