/*
 * A second financing rate list. It sends the same 28502 request, but TradeListActivity shows the
 * rows as SixTradeView items under groupKey '1-21-9-5-15'. Init also sets up the list view for
 * context menus and focus.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixTradeView;

/**
 * Title: 查询融资费率
 */
public class RateQueryUtfActivity extends TradeListActivity<SixTradeView> {

    /**
     * Activity的setContentView
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }

    /**
     * Activity控件初始化
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 28502;
        // Registers this activity as the list's context-menu listener, so long-pressing a row asks
        // the activity to build the menu.
        getListView().setOnCreateContextMenuListener(this);
        getListView().setTextFilterEnabled(false);
        // Focus is requested both normally and in touch mode, so the list takes focus in either
        // input mode.
        getListView().requestFocus();
        getListView().requestFocusFromTouch();
        groupKey = "1-21-9-5-15";

    }

    @Override
    protected boolean requestData() {
        showProgressDialog();
        // The id is written as a literal here rather than read from functionId; both hold 28502.
        ColumnIndexBusiness mBusiness = new ColumnIndexBusiness(112, 28502);
        TradeRequests.sendRequest(mBusiness, networkHandler, true);
        return true;
    }

}
