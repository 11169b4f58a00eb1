/*
 * Paging stock list for function 727. onWellebexInitPage records the group key and function id.
 * requestData shows a progress dialog, fills an ExchangeTypeRequest through the inherited
 * setRequestParams and sends it with the page's networkHandler.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.request2.ExchangeTypeRequest;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradePagingListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

public class ClientCreditStocksObjectActivity extends TradePagingListActivity
{
    @Override
    protected void onSetContentView(Context context, ViewGroup mainlayout)
    {
    	View.inflate(context, R.layout.trade_stocklist_activity, getMainLayout());
    }
    @Override
    protected void onWellebexInitPage()
    {
        super.onWellebexInitPage();
        groupKey = "1-21-9-3-8";
        functionId = 727;
    }

    @Override
    protected boolean requestData()
    {
        showProgressDialog();
        ExchangeTypeRequest request=new ExchangeTypeRequest();
        // The parameters have to be filled in before sendDecorated sends the request, so this
        // order must stay.
        setRequestParams(request);
        TradeRequests.sendDecorated(request, networkHandler,true);
        return true;
    }
}
