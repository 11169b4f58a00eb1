/*
 * Abstract base for tab pages that show a titled list fed by network queries. The constructor
 * calls the subclass's init. initViews inflates the shared list layout and creates the adapter,
 * and messageHandler forwards each network reply to onDataReceived, where subclasses update the
 * adapter.
 */
package com.wellebex.winner.fixedinvest.views;

import android.content.Context;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;

public abstract class FundFixedListView extends TabPage {
    protected TradeQueryBusiness queryBusiness;
    protected TitleListView listView;
    protected TitleListViewAdapter listAdapter;

    public FundFixedListView(Context context) {
        super(context);
        // init runs inside this constructor, before any subclass field initializers are assigned,
        // so a subclass's init cannot rely on them.
        init();
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.trade_title_listview, this);
        listView = (TitleListView)findViewById(R.id.trade_titlelist);
        listAdapter = new TitleListViewAdapter(getContext());
    }

    protected abstract void init();

    protected abstract void setupAdapter();

    /**
     * As a field initializer, this is assigned after super() returns but before init() is called,
     * so it already exists when init sends requests.
     */
    NetworkEventHandler messageHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            // Every message on this handler is expected to carry an INetworkEvent in msg.obj.
            INetworkEvent evt = (INetworkEvent) msg.obj;
            onDataReceived(evt);
        }
    };

    protected abstract void onDataReceived(INetworkEvent evt);
}
