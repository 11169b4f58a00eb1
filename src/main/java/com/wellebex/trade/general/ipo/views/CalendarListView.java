/*
 * Base tab page for IPO calendar lists: it shows a TitleListView and loads its rows over HTTP.
 * Subclasses supply initViews, loadData and handleResponse. createView inflates the layout, finds
 * the list, and calls initViews before loadData, so views exist before any request goes out. HTTP
 * responses reach handleResponse through networkListener.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.os.Handler;

import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.trade.biz.query.view.TitleListView;

import java.text.DecimalFormat;

public abstract class CalendarListView extends TabPage {

    /**
     * Handler bound to the looper of the thread that builds the page, for subclasses to post UI
     * work on.
     */
    protected Handler uiHandler = new Handler();
    protected DecimalFormat priceFormat = new DecimalFormat("#0.00");

    protected TitleListView titleList;

    protected HttpNetworkListener networkListener = new HttpNetworkListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            handleResponse(response);
        }

        @Override
        public void onError(Exception e) {

        }
    };

    protected abstract void handleResponse(HttpResponse2 response);

    protected abstract void loadData();

    protected abstract void initViews();

    public CalendarListView(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        inflate(getContext(), com.wellebex.trade.general.R.layout.calendar_title_listview, this);
        titleList = (TitleListView) findViewById(com.wellebex.trade.general.R.id.trade_titlelist);
        titleList.getListView().setVerticalScrollBarEnabled(false);
        initViews();
        loadData();
    }

}
