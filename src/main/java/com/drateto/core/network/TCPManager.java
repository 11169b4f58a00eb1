package com.drateto.core.network;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.ChartResponse;

import java.util.ArrayList;

/** The push manager of the app: quote updates go to NetworkManager's IPush. */
public class TCPManager extends BaseTcpManager {
    private static final TCPManager INSTANCE = new TCPManager();

    private TCPManager() {
        com.drateto.core.mitakebus.DratetoBus.getInstance().register(this);
    }

    public static TCPManager getInstance() {
        return INSTANCE;
    }

    /** Subscribes quotes of the codes. */
    public void subscribe(String[] codes) {
        subscribe(codes, "_");
    }

    /** Subscribes quotes of the items, which are cached to take the pushes. */
    public void subscribe(java.util.List<QuoteItem> items) {
        subscribeItems(items, "_");
    }

    public void subscribe(QuoteItem item) {
        subscribeItem(item, "_");
    }

    public void unsubscribe(String[] codes) {
        unsubscribe(codes, "_");
    }

    /** Caches the first quote of a code, so pushes can be merged into it. */
    public void putQuote(QuoteItem item) {
        cacheQuoteItem(item);
    }

    public void onSubscribeFailed() {
        L.e("TCPManager", "subscribe failed");
    }

    @Override
    void onQuoteUpdate(QuoteItem quoteItem, ArrayList<OrderQuantityItem> orderQuantityItems, ArrayList<OrderQuantityItem> bidQuantityItems) {
        NetworkManager.getInstance().push(quoteItem, orderQuantityItems, bidQuantityItems);
    }

    @Override
    void onTradeQuoteUpdate(TradeQuoteItem tradeQuoteItem) {
        L.i("TCPManager", "trade quote " + tradeQuoteItem.id);
    }

    @Override
    void onTickDetail(TickDetailItem tickDetailItem) {
        L.i("TCPManager", "tick detail " + tickDetailItem);
    }

    @Override
    void onTick(TickItem tickItem) {
        L.i("TCPManager", "tick " + tickItem);
    }

    @Override
    void onChartResponse(ChartResponse response, String id, String type) {
        L.i("TCPManager", "chart " + id + " " + type);
    }
}
