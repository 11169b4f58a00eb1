/*
 * Keeps live market-data subscriptions over TCP and turns pushed fields into quote, trade, tick
 * and chart callbacks for a subclass. Public calls queue work on one shared executor, which caches
 * the caller's item in quoteItems under the stock id plus a type suffix, sorts codes into markets
 * in marketCodes and hands each market's full list to createTcpConnect. That method reuses or
 * builds a TCPDs2 per market, and connect, disconnect and subscribe work for it runs on a
 * per-market single-thread executor. Pushes come back through the status listener: onData updates
 * the cached item in place under a per-id lock and passes clones to the abstract callbacks,
 * updateQuote also builds minute bars for chart requests, and tick pushes become fresh items.
 * Connection failures, a country change and event type 6 tear connections down and rebuild them
 * from the stored code lists.
 */
package com.drateto.core.network;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.bean.BaseTickItem;
import com.drateto.core.bean.TickDetailItem;
import com.drateto.core.bean.TickItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.DratetoEvent;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.parser.BookParser;
import com.drateto.core.parser.BrokerInfoParser;
import com.drateto.core.parser.ChartDataParser;
import com.drateto.core.parser.FieldParser;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.parser.TickParser;
import com.drateto.core.parser.option.OptionGreeksCalculator;
import com.drateto.core.parser.option.OptionMath;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * TCP数据处理
 */
abstract class BaseTcpManager implements SseSerializable {

    /**
     * Log tag, and also the monitor that cacheQuoteItem and cacheItem hold while writing
     * quoteItems, so those two writers never interleave.
     */
    private final String tag = BaseTcpManager.class.getSimpleName();

    /**
     * Cache of subscribed items. The key is the bare stock id for type "_", or the id plus
     * "_line", "_line5d", "_trade", "_ti" or "_t"; readers cast the value to QuoteItem or
     * TradeQuoteItem by that suffix. Whether a key exists decides which callbacks a push reaches,
     * and unsubscribe checks the remaining keys before dropping a code from a connection.
     */
    private ConcurrentHashMap<String, BaseQuoteItem> quoteItems = new ConcurrentHashMap<>();

    /**
     * Every subscribed code, per market name as chosen in subscribeCodes. Tick types are stored
     * with their "_ti" or "_t" suffix, other types as the bare id. Each caller of createTcpConnect
     * hands it a market's whole list from here, and the rebuilds in removeMarketConnection and
     * resubscribeAll read it back.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<String>> marketCodes = new ConcurrentHashMap<>();

    /**
     * Connections keyed by market. When a market resolves to the address of an existing
     * connection, createTcpConnect adds its codes to that connection and keeps the original key,
     * so one TCPDs2 can serve several markets and some markets have no key of their own.
     */
    private ConcurrentMap<String, TCPDs2> tcpConnections = new ConcurrentHashMap<>();

    /**
     * Shared single-thread executor for subscribe, unsubscribe, resubscribe, failure recovery and
     * country changes; queuing them here keeps the changes those paths make to marketCodes,
     * hkPermissions and tcpConnections in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * One single-thread executor per market, created on first use in createTcpConnect and not
     * removed anywhere here. Connect, disconnect, subscribe and unsubscribe calls on a connection
     * are queued on the executor of that connection's market, so they run in order without
     * blocking the shared executor.
     */
    private ConcurrentHashMap<String, ExecutorService> marketExecutors = new ConcurrentHashMap<>();

    /**
     * Hong Kong permission string per subscription key (bare code for "_", otherwise code plus
     * suffix), set in subscribeCodes. It stays null until the first hk code arrives, so readers
     * check for null or sit in a try; updateQuote reads it to decide whether order books are
     * passed on.
     */
    private ConcurrentHashMap<String, String> hkPermissions;

    /**
     * Adds one subscription to a market's code list and returns the list, creating it when null so
     * callers can store the result straight back. "_line", "_line5d", "_trade" and "_" share the
     * bare id, while "_ti" and "_t" get suffixed entries; for example "600000sh" with
     * "tickAndDetailSubscribe" adds "600000sh_ti" and "600000sh_t". addIfAbsent keeps repeats out,
     * and an unknown type returns the list unchanged.
     */
    private CopyOnWriteArrayList<String> addCodes(String stockId, CopyOnWriteArrayList<String> codes, String type) {
        L.i(tag, "BaseTcpManager:addCodes: []= " + stockId + " " + type);
        if (codes == null) {
            codes = new CopyOnWriteArrayList<>();
        }

        switch (type) {
            case "_line":
            case "_line5d":
            case "_trade":
            case "_":
                codes.addIfAbsent(stockId);
                break;
            case "_ti":
                stockId = stockId + type;

                codes.addIfAbsent(stockId);
                break;
            case "_t":
                stockId = stockId + type;

                codes.addIfAbsent(stockId);
                break;
            case "tickAndDetailSubscribe":
                codes.addIfAbsent(stockId + "_ti");
                codes.addIfAbsent(stockId + "_t");
                break;
        }

        try {
            L.i(tag, "BaseTcpManager:addCodes: []=" + codes);
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return codes;
    }

    /**
     * 全部移除该市场
     */
    private void removeMarketConnection(TCPDs2 currentTcp) {
        // Closes a connection that failed and rebuilds it. The market map of the line is fetched
        // before removeOtherMarketCodes and close run, and the loop below walks it afterwards.
        Map<String, String> allMarketInfo = currentTcp.getAllMarketOnThisLine();//把所有的市场信息保存。

        currentTcp.removeOtherMarketCodes();

        String marketId = currentTcp.market;
        currentTcp.close();
        // Dropping the key means the next createTcpConnect for this market finds no entry by
        // market and, unless another connection shares the address, builds a fresh TCPDs2.
        tcpConnections.remove(marketId);

        // Each market that was on the line resends its full list from marketCodes; type and codes1
        // are null, so resubscribeOnConnect skips the cached chart replay and only subscribes.
        for (Map.Entry<String, String> entry : allMarketInfo.entrySet()) {
            CopyOnWriteArrayList<String> codes = marketCodes.get(entry.getKey());
            createTcpConnect(codes.toArray(new String[codes.size()]), marketId, null, null);
        }
    }

    /**
     * Runs on the shared executor after onFailure. While the connection's CounterUtil still allows
     * decrements it only decrements, so the server key is left as it is; once it is used up, the
     * failing address is passed to changeTCPServerIP for every market on the line, and the counter
     * is dropped when it reached zero. Either way removeMarketConnection then rebuilds the
     * connection, which rereads the address through getTcpServerIp.
     */
    private void reconnectTcp(TCPDs2 currentTcp, String tcpAddress) {

        executor.submit(new Runnable() {
            @Override
            public void run() {

                if (NetworkManager.isNetworkAvailable(Network.context)) {//有连接才能更换
                    CounterUtil counter = currentTcp.getmCountUtil();
                    if (!counter.isDecrementFinished()) {
                        counter.decrement();
                    } else {
                        try {
                            if (counter.isFinishedZero()) {
                                currentTcp.setmCountUtil(null);
                            }

                            // At info level "2", each market changes the server key that
                            // getTcpServerIp reads for it. At other levels every market changes
                            // the plain "tcp" key.
                            if (AppInfo.getInfoLevel().equals("2")) {
                                for (Map.Entry<String, String> entry : currentTcp.getAllMarketOnThisLine().entrySet()) {
                                    Network.getInstance().changeTCPServerIP(getL2TcpServerKey(entry.getKey()), tcpAddress);
                                }
                            } else {
                                for (Map.Entry<String, String> entry : currentTcp.getAllMarketOnThisLine().entrySet()) {
                                    Network.getInstance().changeTCPServerIP("tcp" + entry.getKey(), tcpAddress);
                                }
                            }

                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                }

                // Without a network the rebuild is held back by 2000 ms; it still runs afterwards.
                if (!NetworkManager.isNetworkAvailable(Network.context)) {
                    try {
                        Thread.sleep(2000);// 无网络时延迟
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }

                removeMarketConnection(currentTcp);
            }
        });
    }
    /**
     * 连线后按照设置回调资料。
     */
    private void resubscribeOnConnect(TCPDs2 currentTcp, String type, CopyOnWriteArrayList<String> codes) {
        // Brings a connection to its subscribed state on its market executor. If already
        // connected, a "_" subscription first replays cached chart items, then the whole code list
        // is subscribed again; if not connected and an address is set, only connect() is called
        // and the listener's onConnect does the subscribing.
        try {
            if (currentTcp.isConnected()) {
                try {
                    if ("_".equals(type)) {
                        if (codes != null && !codes.isEmpty()) {

                            if (currentTcp.subscribedCodes != null) {
                                for (int i = 0; i < currentTcp.subscribedCodes.size(); i++) {
                                    if (quoteItems != null) {
                                        //必须有值的才回推
                                        String subscribedCode = currentTcp.subscribedCodes.get(i);
                                        // Only codes from this call (codes) that also have a
                                        // one-day or five-day chart item get replayed, so a plain
                                        // quote subscription with nothing cached sends nothing
                                        // here.
                                        if (getLineItem(subscribedCode) != null && codes.contains(subscribedCode)) {
                                            QuoteItem quoteItem = getLineItem(subscribedCode);
                                            // The bare-id key now points at the chart item itself,
                                            // so later onData pushes update that shared object;
                                            // the callback gets empty order and bid lists.
                                            quoteItems.put(subscribedCode, quoteItem);
                                            onQuoteUpdate((QuoteItem) quoteItems.get(subscribedCode), new ArrayList<OrderQuantityItem>(), new ArrayList<OrderQuantityItem>());
                                        }

                                    }
                                }
                            }

                        }
                    }
                    L.e(tag, "Ds2Runablesubscribe:连线存在,重新订阅----" + currentTcp.market + currentTcp.wantedCodes + " ccc=  " + currentTcp.tcpAddress);
                    // Resubscribes every code the connection holds, not only the new ones, on the
                    // socket that is already open.
                    currentTcp.subscribe(currentTcp.getAllCodes());
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            } else {
                if (!TextUtils.isEmpty(currentTcp.tcpAddress)) {
                    try {
                        currentTcp.connect();

                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }
                L.i(tag, "Ds2Runable:subscribe run: [ttttt00]=" + currentTcp.market + currentTcp.wantedCodes + " ccc=  " + currentTcp.tcpAddress);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Fills a tick or tick-detail item from one push: "f" goes to the status, "t" to the time, "p"
     * to the price and "q" to the volume, with t, p and q decoded as Base93 numbers. Price and
     * volume are formatted with the market and subtype of the item cached under the bare id; an
     * empty map returns at once and the caller still passes the blank item on.
     */
    private void applyTickFields(String id, HashMap<String, String> fields, BaseTickItem dratetoTickItem) {
        if (fields.isEmpty()) {
            return;
        }
        try {
            // If no item is cached under the bare id, item is null: a "p" field then only skips
            // the price through its own catch, but a "q" field ends in the outer catch and the
            // fields not yet reached are not applied.
            QuoteItem item = (QuoteItem) quoteItems.get(id);
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                switch (key) {
                    case "f":
                        dratetoTickItem.setTransactionStatus(value);
                        break;
                    case "t":
                        // The decoded number is zero-padded to eight digits, e.g. 93005 becomes
                        // "00093005"; a value that does not parse as a long throws and the outer
                        // catch ends the loop.
                        dratetoTickItem.setTransactionTime(String.format("%08d", Long.parseLong(Base93.getDecodeNumber(value))));
                        break;
                    case "p":
                        String price;
                        try {
                            price = FormatUtility.formatPrice(Base93.getDecodeNumber(value), item.market, item.subtype);
                        } catch (Exception e) {
                            L.printStackTrace(e);
                            break;
                        }
                        dratetoTickItem.setTransactionPrice(price);
                        break;
                    case "q":
                        dratetoTickItem.setSingleVolume(FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(value), item.market, item.subtype));
                        break;
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Points a market's codes at a connection. codes is the market's complete list; type and
     * codes1 only travel on to resubscribeOnConnect for the cached replay. Three cases are checked
     * in order: a connection already on the same server address, a connection of the same market
     * on another address, and no connection at all. Each ends by queuing resubscribeOnConnect on a
     * market executor.
     */
    private void createTcpConnect(String[] codes, String market, String type, CopyOnWriteArrayList<String> codes1) {
        L.i(tag, "TCPManager:createTcpConnect: [createTcpConnect111]= " + market);
        String tcpAddress = getTcpServerIp(market);

        try {
            L.i(tag, "TCPManager:createtcpConnect: [codess, market]= " + market + " " + Arrays.asList(codes) + " " + tcpAddress);
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        // With no server address the codes stay only in marketCodes, and a later resubscribeAll or
        // rebuild tries again.
        if (TextUtils.isEmpty(tcpAddress)) {
            return;
        }


        // First case: markets resolving to the same server share one connection. The codes are
        // added to it, it stays under its own key, and the work goes to the executor of the
        // connection's market rather than the requested one.
        for (Map.Entry<String, TCPDs2> entry : tcpConnections.entrySet()) {
            TCPDs2 tcpDataSource = entry.getValue();

            if (!TextUtils.isEmpty(tcpAddress) && tcpAddress.equals(tcpDataSource.getTcpAddres())) {
                tcpDataSource.addCodes(codes);

                tcpDataSource.setTCPAddress(tcpAddress);

                try {
                    Log.e("TcpManager", "mMarketCodes:==" + tcpDataSource.market + "连线已存在更新code" + tcpDataSource.tcpAddress + " " + tcpDataSource.wantedCodes);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }

                tcpConnections.put(entry.getKey(), tcpDataSource);

                final TCPDs2 tcp = tcpDataSource;
                ExecutorService marketExecutor = marketExecutors.get(tcp.market);
                if (marketExecutor == null) {
                    marketExecutor = Executors.newSingleThreadExecutor();
                    marketExecutors.put(tcp.market, marketExecutor);
                }
                marketExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A live connection keeps its socket and resubscribeOnConnect just
                        // resubscribes the enlarged list; only a dropped one is torn down and
                        // reopened first.
                        if (!tcp.isConnected()) {
                            //已经存在的连线需要更新
                            tcp.unSubCodes(tcp.getAllCodes());
                            tcp.disConnect();
                            try {
                                Log.e("TcpManager", "mMarketCodes:66666666==" + tcp.market +
                                        "连线已存在更新code" + tcp.tcpAddress + " " + tcp.wantedCodes);
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                            tcp.reconnect();
                        }
                        resubscribeOnConnect(tcp, type, codes1);
                    }
                });

                return;
            }
        }

        // Second case: this market's connection points at another address, so it takes the new
        // address and is closed and reopened whether connected or not, before resubscribing.
        for (Map.Entry<String, TCPDs2> entry : tcpConnections.entrySet()) {
            TCPDs2 tcpDataSource = entry.getValue();
            if (market.equals(tcpDataSource.market)) {
                tcpDataSource.setTCPAddress(tcpAddress);

                tcpDataSource.addCodes(codes);
                tcpConnections.put(market, tcpDataSource);

                final TCPDs2 tcp = tcpDataSource;
                ExecutorService marketExecutor = marketExecutors.get(tcp.market);
                if (marketExecutor == null) {
                    marketExecutor = Executors.newSingleThreadExecutor();
                    marketExecutors.put(tcp.market, marketExecutor);
                }
                marketExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        //已经存在的连线需要更新
                        tcp.unSubCodes(tcp.getAllCodes());
                        tcp.disConnect();
                        try {
                            Log.e("TcpManager", "mMarketCodes:0000==" + tcp.market +
                                    "连线已存在更新code" + tcp.tcpAddress + " " + tcp.wantedCodes);
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                        tcp.reconnect();
                        resubscribeOnConnect(tcp, type, codes1);
                    }
                });

                return;
            }
        }
        //说明该市场以前没有连线，需要新建连线
        Log.e("TcpManager", "mMarketCodes:==" + market + "连线不存在创建连线对象tcp=  " + tcpAddress);
        // Third case: a new connection with the current token. The listener is bound only here, so
        // reused connections keep the listener they were created with.
        TCPDs2 tcpDataSource = new TCPDs2(tcpAddress, AppInfo.token);

        tcpDataSource.market = market;

        tcpDataSource.addCodes(codes);

        bindStatusListener(tcpDataSource);
        tcpConnections.put(market, tcpDataSource);

        final TCPDs2 tcp = tcpDataSource;
        ExecutorService marketExecutor = marketExecutors.get(market);
        if (marketExecutor == null) {
            marketExecutor = Executors.newSingleThreadExecutor();
            marketExecutors.put(market, marketExecutor);
        }
        marketExecutor.submit(new Runnable() {
            @Override
            public void run() {
                resubscribeOnConnect(tcp, type, codes1);
            }
        });

    }

    /**
     * Server key for a market at info level "2", matching the names getTcpServerIp reads at that
     * level, so reconnectTcp updates the key that is read back. For example "hk" gives "tcphkl2",
     * "shopt" gives "tcpsh", "shindex" gives "tcpshl2", "szopt" gives "tcpsz", and any other
     * market gives "tcp" plus its name.
     */
    private String getL2TcpServerKey(String market) {
        if (market.equals("sh") || market.equals("sz") || market.equals("hk")) {
            return "tcp" + market + "l2";
        } else if (market.equals("shopt")) {
            return "tcpsh";
        } else if (market.equals("shindex")) {
            return "tcpshl2";
        } else if (market.equals("szopt")) {
            return "tcpsz";
        }
        return "tcp" + market;
    }

    /**
     * Looks up the server address for a market by info level. Level "2" uses the level-two keys
     * for sh, sz and hk, while level "1" uses "tcp" plus the market for them; both levels send
     * shindex to "tcpshl2", shopt to "tcpsh" and szopt to "tcpsz". Any other level returns "",
     * which makes createTcpConnect return without connecting.
     */
    private String getTcpServerIp(String market) {

        String tcpAddress = "";

        if (AppInfo.getInfoLevel().equals("2")) {
            if (market.equals("sh") || market.equals("sz") || market.equals("hk")) {
                tcpAddress = Network.getInstance().getServerIP("tcp" + market + "l2");
            } else if (market.equals("shopt")) {
                tcpAddress = Network.getInstance().getServerIP("tcpsh");
            } else if (market.equals("shindex")) {
                tcpAddress = Network.getInstance().getServerIP("tcpshl2");
            } else if (market.equals("szopt")) {
                tcpAddress = Network.getInstance().getServerIP("tcpsz");
            } else {
                tcpAddress = Network.getInstance().getServerIP("tcp" + market);
            }
        } else if (AppInfo.getInfoLevel().equals("1")) {
            if (market.equals("shindex")) {
                tcpAddress = Network.getInstance().getServerIP("tcpshl2");
            } else if (market.equals("shopt")) {
                tcpAddress = Network.getInstance().getServerIP("tcpsh");
            } else if (market.equals("szopt")) {
                tcpAddress = Network.getInstance().getServerIP("tcpsz");
            } else {
                tcpAddress = Network.getInstance().getServerIP("tcp" + market);
            }
        }

        return tcpAddress;
    }

    /**
     * Wires a connection's callbacks to this manager. Failures go to reconnectTcp, connects
     * resubscribe the full list, quote responses go to NetworkManager's handler, and data pushes
     * are routed by kind to the quote, trade, tick and detail paths.
     */
    private void bindStatusListener(final TCPDs2 tcp) {
        tcp.setOnStatusListener(new Ds2.StatusListener() {
            @Override
            public void onDisconnect() {
                Log.e("TCPLog", "----TCPDs2--------onDisconnect------------");
            }

            @Override
            public void onFailure(String address) {
                Log.e("TCPLog", "===>>><< TCPDs2 onFailure : " + address);
                reconnectTcp(tcp, address);
            }

            @Override
            public void onData(String id, HashMap<String, String> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                // The raw fields are run through TickParser first; a push whose parsed fields come
                // back empty is dropped.
                TickParser.TickData d = new TickParser.TickData();
                d.fields = data;
                d = TickParser.parseTick(id, d);

                if (d.fields == null || d.fields.size() <= 0) {
                    return;
                }

                // Picks the item to update: the bare-id quote, else the one-day chart item, else
                // the five-day one. Only when none exists does the push go to the trade path, so a
                // code with both a quote and a trade entry reaches the trade item through
                // updateQuote instead.
                QuoteItem item = (QuoteItem) quoteItems.get(id);
                QuoteItem item1 = (QuoteItem) quoteItems.get(id + "_line");
                QuoteItem item2 = (QuoteItem) quoteItems.get(id + "_line5d");
                QuoteItem one_line_item = null;
                if (item == null) {
                    if (item1 == null) {
                        one_line_item = item2;
                    } else {
                        one_line_item = item1;
                    }
                } else {
                    one_line_item = item;
                }

                if (one_line_item == null) {
                    updateTradeQuote(id, d);
                } else {
                    // The lock is the interned id string, the same monitor sendChartRequest,
                    // fetchChart and updateTradeQuote take for that id, so a push and chart
                    // building for one stock do not overlap while different stocks run in
                    // parallel.
                    synchronized (one_line_item.id.intern()) {
                        updateQuote(one_line_item, id, d);
                    }
                }
            }

            @Override
            public void onQuote(boolean b, QuoteResponse resp) {
                // Passes the response on as a Message with what = 3 to NetworkManager's handler,
                // so it is handled on that handler's thread instead of in the socket callback.
                try {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = resp;
                    NetworkManager.getInstance().mHandler.sendMessage(message);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }

            @Override
            public void onConnect(String address) {
                Log.e("TCPLog", "===>>><< TCPDs2 onConnectSuccess : " + address);

                // Subscribes every code the connection holds; this is where codes get subscribed
                // when resubscribeOnConnect only called connect().
                tcp.subscribe(tcp.getAllCodes());
            }

            @Override
            public void onDataTi(String id, HashMap<String, String> data) {
                // Each tick push makes a new item, which is passed on even if the push carried no
                // fields.
                TickItem tickItem = new TickItem();
                applyTickFields(id, data, tickItem);
                onTick(tickItem);
            }

            @Override
            public void onDataT(String id, HashMap<String, String> data) {
                TickDetailItem tickDetailItem = new TickDetailItem();
                applyTickFields(id, data, tickDetailItem);
                onTickDetail(tickDetailItem);
            }
        });
    }

    /**
     * 判断是否有资刊报价
     */
    private void requestChart(final BaseQuoteItem item, final String type) {
        // Requests a one-day or five-day chart when a subscription of type "_line" or "_line5d" is
        // cached; every other type returns without a request. cacheItem calls this before storing
        // the item, so on the first subscription for an id the check only passes if another type
        // already cached that id. The response goes to onChartResponse with the chart type name,
        // and errors are dropped.
        if (quoteItems == null) {
            return;
        }

        QuoteItem q = (QuoteItem) quoteItems.get(item.id);
        QuoteItem q1 = (QuoteItem) quoteItems.get(item.id + "_line");
        QuoteItem q5 = (QuoteItem) quoteItems.get(item.id + "_line5d");
        TradeQuoteItem t = (TradeQuoteItem) quoteItems.get(item.id + "_trade");

        if (q != null || q1 != null || q5 != null || t != null) {
            String temp = "";
            if ("_line".equals(type)) {
                temp = "ChartTypeOneDay";
            } else if ("_line5d".equals(type)) {
                temp = "ChartTypeFiveDay";
            } else {
                return;
            }

            final String finalTemp = temp;
            IResponseInfoCallback callback = new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    onResponse((ChartResponse) response);
                }

                public void onResponse(ChartResponse resp) {
                    onChartResponse(resp, item.id, finalTemp);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {

                }
            };

            ChartRequestV2 request = new ChartRequestV2();
            request.send(item.id, temp, 1, callback);
        }

    }

    /**
     * Resolves each code to a market, records it and connects. The suffix picks the market: "sh"
     * becomes shopt, shindex or sh, "sz" becomes szopt or sz, and "hk" takes the market
     * MarketPermission gives for the code's permission, skipping the code when there is none.
     * Codes with any other suffix get no market and are dropped. Each code is added both to the
     * global marketCodes and to a per-call map of the markets this call touched.
     */
    private void subscribeCodes(String[] codes, String type) {
        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> mAddMarketCodes = new ConcurrentHashMap<>();

        for (int j = 0; j < codes.length; j++) {
            L.e(tag, "TCPManager：subscribe [begin]: StockID: " + codes[j]);
            if (TextUtils.isEmpty(codes[j])) {
                continue;
            }

            String market = null;

            // Spaces are removed before the suffix tests, and the stripped form is what gets
            // stored.
            String code = codes[j].replace(" ", "");
            if (code.endsWith("sh")) {
                if (StockCatagoryUtil.isHandleShOption(code)) {
                    market = "shopt";
                } else if (StockCatagoryUtil.isShIndex(code)) {
                    market = "shindex";
                } else {
                    market = "sh";
                }
            } else if (code.endsWith("sz")) {
                if (StockCatagoryUtil.isHandleSzOption(code)) {
                    market = "szopt";
                } else {
                    market = "sz";
                }
            } else if (code.endsWith("hk")) {
                String stockPermission = MarketPermission.getInstance().getHkPermission(code);
                market = MarketPermission.getInstance().getMarket(stockPermission);

                if (TextUtils.isEmpty(market)) {
                    continue;
                }

                if (hkPermissions == null) {
                    hkPermissions = new ConcurrentHashMap<>();
                }

                // The permission is stored under the same key the type uses in quoteItems, so
                // unsubscribe removes both together and updateQuote finds a "_" subscription's
                // permission by the bare id.
                switch (type) {
                    case "_":
                        hkPermissions.put(code, stockPermission);
                        break;
                    case "_ti":
                        hkPermissions.put(code + "_ti", stockPermission);
                        break;
                    case "_t":
                        hkPermissions.put(code + "_t", stockPermission);
                        break;
                    case "tickAndDetailSubscribe":
                        hkPermissions.put(code + "_ti", stockPermission);
                        hkPermissions.put(code + "_t", stockPermission);
                        break;
                    case "_trade":
                        hkPermissions.put(code + "_trade", stockPermission);
                        break;
                    case "_line":
                        hkPermissions.put(code + "_line", stockPermission);
                        break;
                    case "_line5d":
                        hkPermissions.put(code + "_line5d", stockPermission);
                        break;
                }
            }
            if (market != null) {
                CopyOnWriteArrayList<String> stockIDList = marketCodes.get(market);

                stockIDList = this.addCodes(code, stockIDList, type);

                marketCodes.put(market, stockIDList);

                CopyOnWriteArrayList<String> shares = mAddMarketCodes.get(market);

                shares = this.addCodes(code, shares, type);

                mAddMarketCodes.put(market, shares);
            }
        }
        // Each touched market gets its whole global list, so the connection ends up with every
        // code of that market; this call's own codes go along as codes1 to limit the cached
        // replay.
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : mAddMarketCodes.entrySet()) {

            CopyOnWriteArrayList<String> stockIDList = marketCodes.get(entry.getKey());
            this.createTcpConnect(stockIDList.toArray(new String[stockIDList.size()]), entry.getKey(), type, entry.getValue());
        }
    }

    /**
     * Linear search over FieldParser.fieldKeys, run once for each pushed field in updateQuote and
     * updateTradeQuote.
     */
    private boolean isParsedKey(String key) {
        for (int i = 0; i < FieldParser.fieldKeys.length; i++) {
            if (FieldParser.fieldKeys[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The one-day chart item wins over the five-day one; null when neither is cached.
     */
    private QuoteItem getLineItem(String subscribedCode) {
        QuoteItem item1 = (QuoteItem) quoteItems.get(subscribedCode + "_line");
        QuoteItem item2 = (QuoteItem) quoteItems.get(subscribedCode + "_line5d");
        if (item1 != null) {
            return item1;
        } else {
            return item2;
        }
    }

    /**
     * 初始化tcp
     */
    private void resubscribeAll() {

        // Calls createTcpConnect for every market that has codes, with no type, so nothing cached
        // is replayed. It runs on the calling thread; resubscribe queues it on the shared
        // executor, and reconnectAll calls it right after queuing its disconnects.
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : marketCodes.entrySet()) {
            String marketName = entry.getKey();
            CopyOnWriteArrayList<String> codes = entry.getValue();
            if (codes.size() > 0) {

                createTcpConnect(codes.toArray(new String[codes.size()]), marketName, null, null);
            }
        }

    }

    /**
     * May be null until the first hk subscription.
     */
    protected ConcurrentHashMap<String, String> getHkPermissions() {
        return hkPermissions;
    }

    /**
     * Stores an item under its bare id unless one is already there, so an existing entry,
     * including a chart item placed there by resubscribeOnConnect, is kept.
     */
    protected void cacheQuoteItem(QuoteItem quoteItem) {
        synchronized (tag) {
            if (!quoteItems.containsKey(quoteItem.id)) {
                quoteItems.put(quoteItem.id, quoteItem);
            }
        }
    }

    /**
     * Applies one push to the chosen item in place and fans it out. Field "54" sets stockLast,
     * FieldParser keys go through setQuoteItemField and "61" is stored as is; the rest are matched
     * with contains in a fixed order and the first match wins, so the order of the else-if chain
     * decides keys that contain more than one pattern. Book fields use the broker parser for hk
     * codes and BookParser otherwise, and the "mkey", "okey" and related fields fill two minute
     * bars that go out with the chart requests.
     */
    protected void updateQuote(QuoteItem quoteItem, String id, TickParser.TickData data) {
        // Holds the "stc" value; "#" marks that the push had none, so the trade item's category is
        // left alone.
        String type = "#";

        OHLCItem mkey_item = new OHLCItem();
        OHLCItem okey_item = new OHLCItem();
        String SB = null;
        String mvol = null;

        for (Map.Entry<String, String> entry : data.fields.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            if ("54".equals(key)) {
                quoteItem.stockLast = FormatUtility.formatPrice(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.stockType);
            } else if (isParsedKey(key)) {
                FieldParser.setQuoteItemField(key, quoteItem, value);
            } else if ("61".equals(key)) { // 港股期貨未平倉合約數
                quoteItem.openInterest = value;
            } else if (key.contains("toq")) {
                quoteItem.sumSell = Base93.getDecodeNumber(value);
                quoteItem.sumSell = FormatUtility.formatVolumeRowData(quoteItem.sumSell, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("tbq")) {
                quoteItem.sumBuy = Base93.getDecodeNumber(value);
                quoteItem.sumBuy = FormatUtility.formatVolumeRowData(quoteItem.sumBuy, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("abp")) {
                quoteItem.averageBuy = Base93.getDecodeNumber(value);
                quoteItem.averageBuy = FormatUtility.formatPrice(quoteItem.averageBuy, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("aop")) {
                quoteItem.averageSell = Base93.getDecodeNumber(value);
                quoteItem.averageSell = FormatUtility.formatPrice(quoteItem.averageSell, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("bs")) {
                //港澳券商
                quoteItem.bidItems = data.code.endsWith("hk") ? BrokerInfoParser.parseHkOrderQuantity(value) : BookParser.parseBidItems(value, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("os")) {
                //港澳券商
                quoteItem.orderItems = data.code.endsWith("hk") ? BrokerInfoParser.parseHkOrderQuantity(value) : BookParser.parseOrderItems(value, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("down")) {
                quoteItem.downCount = value;
            } else if (key.contains("equal")) {
                quoteItem.sameCount = value;
            } else if (key.contains("up")) {
                quoteItem.upCount = value;
            } else if (key.contains("stc")) { // 港股-股價升降分類
                type = value;
            } else if (key.contains("mkey")) { // magin1mk
                mkey_item.datetime = Base93.getDecodeNumber(value);
            } else if (key.contains("okey")) { // otc1mkey
                okey_item.datetime = Base93.getDecodeNumber(value);
            } else if (key.contains("ovol")) { // otc1vol
                okey_item.tradeVolume = Base93.getDecodeNumber(value);
                okey_item.tradeVolume = FormatUtility.formatVolumeRowData(okey_item.tradeVolume, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("o18")) {
                okey_item.averagePrice = Base93.getDecodeNumber(value);
                okey_item.averagePrice = FormatUtility.formatPrice(okey_item.averagePrice, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("o7")) {
                okey_item.closePrice = Base93.getDecodeNumber(value);
                okey_item.closePrice = FormatUtility.formatPrice(okey_item.closePrice, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("oir")) {
                okey_item.iopvPre = Base93.getDecodeNumber(value);
                okey_item.iopvPre = FormatUtility.formatPrice(okey_item.iopvPre, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("oic")) {
                okey_item.iopv = Base93.getDecodeNumber(value);
                okey_item.iopv = FormatUtility.formatPrice(okey_item.iopv, quoteItem.market, quoteItem.subtype);
            } else if (key.contains("sb")) {// 市場別時間
                SB = value;
            } else if (key.contains("mvol")) {
                mvol = FormatUtility.formatVolumeRowData(Base93.getDecodeNumber(value), quoteItem.market, quoteItem.subtype);
            }
        }

        // The derived steps run after every field is applied, so they see the whole push.
        L2TickParser.applyLevel2(quoteItem);
        FieldParser.calculateColumns(quoteItem);
        FieldParser.formatColumns(quoteItem);
        FieldParser.clearHkVolume(quoteItem);

        // The quote callback only fires when a bare-id subscription exists; an item reached only
        // through a chart key is updated but not reported here.
        QuoteItem q = (QuoteItem) quoteItems.get(id);

        if (q != null) {
            // Greeks are only recalculated when field "54" or "7" is in this push.
            if (data.fields.containsKey("54") || data.fields.containsKey("7")) {
                OptionGreeksCalculator greeksCalculator = new OptionGreeksCalculator(new OptionMath());
                greeksCalculator.calculateGreeks(quoteItem);
            }

            // The callback receives a clone, and the hk order-book clearing below is applied to
            // that clone.
            QuoteItem clone = (QuoteItem) quoteItem.clone();

            if (!TextUtils.isEmpty(clone.id) && clone.id.endsWith("hk")) {
                //回推的数据需要区分L1，L2。如果筹码无权限，需主动过滤。
                try {
                    String permission = hkPermissions.get(clone.id);
                    // Without a stored permission ending in "10", both order and bid lists are
                    // emptied before the callback.
                    if (permission == null || !permission.endsWith("10")) {
                        if (clone.orderItems != null) {
                            clone.orderItems.clear();
                        }

                        if (clone.bidItems != null) {
                            clone.bidItems.clear();
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            onQuoteUpdate(clone, clone.orderItems, clone.bidItems);//回调
        }

        TradeQuoteItem tradeQuoteItem = (TradeQuoteItem) quoteItems.get(id + "_trade");

        if (tradeQuoteItem != null) {
            // The trade item copies from the freshly updated quote, and a pushed "stc" value
            // overrides its price-difference category.
            tradeQuoteItem.setTCPTradeQuoteItem(quoteItem);

            if (type != null && !type.equals("#")) {
                tradeQuoteItem.hkPriceDifferenceCategory = type;
            }

            onTradeQuoteUpdate((TradeQuoteItem) tradeQuoteItem.clone());
        }

        // Minute bars for the chart. They are only kept when the market time SB has at least 12
        // characters, a bar's first 8 characters match SB's, and the one-step check below passes;
        // otherwise items ends up empty.
        CopyOnWriteArrayList<OHLCItem> items = new CopyOnWriteArrayList<>();

        if (SB != null && SB.length() >= 12) {
            // The "mkey" bar takes its prices, reference price and IOPV values from the live
            // quote, and only its time and volume from the push.
            mkey_item.closePrice = quoteItem.lastPrice;

            mkey_item.averagePrice = quoteItem.averageValue;

            mkey_item.reference_price = quoteItem.preClosePrice;

            mkey_item.tradeVolume = mvol;

            mkey_item.iopv = quoteItem.IOPV;

            mkey_item.iopvPre = quoteItem.preIOPV;

            okey_item.reference_price = quoteItem.preClosePrice;

            long lastDateTime_i = 0;

            long lastDateTime_m = 0;

            if (okey_item.datetime != null && okey_item.datetime.length() >= 12) {
                // A bar whose first 8 characters differ from SB's is left out and its time stays
                // 0.
                if (SB.substring(0, 8).equals(okey_item.datetime.substring(0, 8))) {
                    lastDateTime_i = FormatUtility.formatStringToLong(okey_item.datetime.substring(0, 12));
                    items.add(okey_item);
                }
            }

            if (mkey_item.datetime != null && mkey_item.datetime.length() >= 12) {
                if (SB.substring(0, 8).equals(mkey_item.datetime.substring(0, 8))) {
                    lastDateTime_m = FormatUtility.formatStringToLong(mkey_item.datetime.substring(0, 12));
                    items.add(mkey_item);
                }
            }

            // Only the last four digits of each 12-digit time are compared, and the 40 per hundred
            // makes a step from 59 to 00 count as one. For example 1001 and 1000 give 1 - 0 = 1,
            // and 1000 and 0959 give 41 - 40 = 1, so both are kept; 1002 and 1000 give 2 and clear
            // the list. A missing bar counts as 0, e.g. mkey 1001 alone gives 1001 - 400 = 601 and
            // clears it.
            long min1 = lastDateTime_m % 10000;
            long min2 = lastDateTime_i % 10000;
            // 時間差不是一分钟就不要畫
            if ((min1 - min2) - 40 * ((min1 / 100) - (min2 / 100)) != 1) {
                items.clear();
            }
        }

        if (quoteItem != null && !TextUtils.isEmpty(quoteItem.id)) {
            // Chart requests run for every push with an id, even when items is empty.
            requestCharts(quoteItem, items, id, SB);
        }
    }

    /**
     * Receives each quote update; called on the data path with a clone and from the replay in
     * resubscribeOnConnect with the cached item and empty lists.
     */
    abstract void onQuoteUpdate(QuoteItem quoteItem, ArrayList<OrderQuantityItem> orderQuantityItems, ArrayList<OrderQuantityItem> bidQuantityItems);

    /**
     * 为报价请求对应走势图
     */
    protected void requestCharts(final QuoteItem quoteItem, final CopyOnWriteArrayList<OHLCItem> items, String id, final String datetime_SB) {
        // Rebuilds the one-day and five-day charts for a push when those subscriptions are cached,
        // passing the minute bars and market time; results go to onChartResponse under the quote's
        // id, and failures are handled inside sendChartRequest.
        QuoteItem q1 = (QuoteItem) quoteItems.get(id + "_line");
        if (q1 != null) {
            sendChartRequest("ChartTypeOneDay", quoteItem, items, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {

                    ChartResponse resp = (ChartResponse) response;
                    onChartResponse(resp, quoteItem.id, "ChartTypeOneDay");
                }

                @Override
                public void exception(ErrorInfo errorInfo) {

                }
            }, datetime_SB);
        }

        QuoteItem q5 = (QuoteItem) quoteItems.get(id + "_line5d");
        if (q5 != null) {
            sendChartRequest("ChartTypeFiveDay", quoteItem, items, new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    ChartResponse resp = (ChartResponse) response;
                    onChartResponse(resp, quoteItem.id, "ChartTypeFiveDay");
                }

                @Override
                public void exception(ErrorInfo errorInfo) {

                }
            }, datetime_SB);
        }
    }

    /**
     * Receives a clone of the trade item after each trade update.
     */
    abstract void onTradeQuoteUpdate(TradeQuoteItem tradeQuoteItem);

    /**
     * 按订阅类型缓存报价
     */
    protected void cacheItem(final BaseQuoteItem item, String type) {
        // Asks for the initial chart, then stores the item under the key its type uses. The chart
        // check runs before the store, and the store is locked on tag like cacheQuoteItem.
        // "tickAndDetailSubscribe" stores the same object under both tick keys, and an unknown
        // type stores nothing.
        requestChart(item, type);
        synchronized (tag) {
            switch (type) {
                case "_line":
                    quoteItems.put(item.id + "_line", item);
                    break;
                case "_line5d":
                    quoteItems.put(item.id + "_line5d", item);
                    break;
                case "_trade":
                    quoteItems.put(item.id + "_trade", item);
                    break;
                case "_":
                    quoteItems.put(item.id, item);
                    break;
                case "_ti":
                    quoteItems.put(item.id + "_ti", item);
                    break;
                case "_t":
                    quoteItems.put(item.id + "_t", item);
                    break;
                case "tickAndDetailSubscribe":
                    quoteItems.put(item.id + "_t", item);
                    quoteItems.put(item.id + "_ti", item);
                    break;
            }

        }

    }

    /**
     * Receives a new detail item for each "_t" push; onTick below does the same for "_ti" pushes.
     */
    abstract void onTickDetail(TickDetailItem tickDetailItem);

    abstract void onTick(TickItem tickItem);

    /**
     * 返回K线图相关的数据
     */
    abstract void onChartResponse(ChartResponse response, String id, String type);


    /**
     * 資刊封包格式化
     */
    protected void fetchChart(final String type, final QuoteItem dratetoQuoteItem, final CopyOnWriteArrayList<OHLCItem> history, int priceLimit, String sb, final IResponseInfoCallback callback) {
        // Builds a chart only from the given minute bars and the live quote, with no network call,
        // and delivers it to the callback on the calling thread. sendChartRequest uses it when the
        // request fails or when it answers locally.
        synchronized (dratetoQuoteItem.id.intern()) {// 避免多线程处理chart字串，造成资料错误
            ChartResponse response = ChartDataParser.buildResponseFromItems(history, dratetoQuoteItem.market, dratetoQuoteItem.subtype, type, dratetoQuoteItem.id);
            response.mainTime = sb;
            ChartDataParser.fillChartData(type, dratetoQuoteItem, response, priceLimit, true);
            callback.callback(response);
        }
    }

    /**
     * 利用即時引用的5檔和1分鐘收盤價補成chart格式回推回去
     */
    protected void sendChartRequest(final String type, final QuoteItem dratetoQuoteItem, final CopyOnWriteArrayList<OHLCItem> history, final IResponseInfoCallback callback, final String sb) {

        // Asks for day data and merges the given minute bars into it. requestCallback handles the
        // data response: parse, merge history, set the market time, fill and deliver. flag starts
        // true only when minute bars exist; innerCallback clears it, but flag is read right after
        // sendData returns, so fetchChart builds a local chart only when sendData returned
        // non-null and flag was still set at that moment. Both exception paths fall back to
        // fetchChart.
        synchronized (dratetoQuoteItem.id.intern()) {// 避免多线程处理chart字串，造成資料错误 ,结合服務時間搓出即時字串才回推回去
            final int priceLimit = 1;
            IRequestInfoCallback requestCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    // The outer lock only covers the setup; this handler runs whenever the
                    // response arrives, so it takes the same per-id lock again.
                    synchronized (dratetoQuoteItem.id.intern()) {
                        ChartResponse response = ChartDataParser.parseOhlcDayResponse(httpData, dratetoQuoteItem.id, type, dratetoQuoteItem.market, dratetoQuoteItem.subtype);
                        response.historyItems = ChartDataParser.mergeHistory(response.historyItems, history);
                        response.mainTime = sb;
                        ChartDataParser.fillChartData(type, dratetoQuoteItem, response, priceLimit, true);
                        callback.callback(response);
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    L.e("TCPManager", errorInfo.toString());
                    fetchChart(type, dratetoQuoteItem, history, priceLimit, sb, callback);
                }
            };

            // A one-element array, because the anonymous callback below can only capture
            // effectively final variables yet must change the value.
            final boolean[] flag = {true};
            if (history == null || history.size() == 0) {
                flag[0] = false;
            }
            IResponseInfoCallback innerCallback = new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    flag[0] = false;
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    L.e("TCPManager", errorInfo.toString());
                    fetchChart(type, dratetoQuoteItem, history, priceLimit, sb, callback);
                }
            };

            ChartRequestV2 request = new ChartRequestV2();
            if (request.sendData(dratetoQuoteItem.id, type, requestCallback, innerCallback, flag[0], sb) != null && flag[0]) {
                fetchChart(type, dratetoQuoteItem, history, priceLimit, sb, callback);
            }
        }

    }

    /**
     * Trade path for pushes with no quote or chart entry. Only FieldParser keys are applied,
     * through setBaseQuoteField, then initQuoteItem derives the rest and a clone goes to
     * onTradeQuoteUpdate; without a "_trade" entry or with no fields nothing happens.
     */
    protected void updateTradeQuote(String id, TickParser.TickData data) {
        L.i("BaseTcpManager", "pushTradeQuoteItem3333= ");
        TradeQuoteItem item = (TradeQuoteItem) quoteItems.get(id + "_trade");

        if (item == null) {
            return;
        }
        synchronized (item.id.intern()) {

            if (data.fields != null && data.fields.size() > 0) {
                for (Map.Entry<String, String> entry : data.fields.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (isParsedKey(key)) {
                        FieldParser.setBaseQuoteField(key, item, value);
                    }
                }
                item.initQuoteItem();
                onTradeQuoteUpdate((TradeQuoteItem) item.clone());
            }
        }

    }

    /**
     * Queues caching and subscribing of quote items on the shared executor. Null items and items
     * without an id are skipped, and subscribeCodes is called once for all remaining ids.
     */
    protected void subscribeItems(final List<QuoteItem> items, final String type) {
        if (items == null || items.isEmpty()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {

                List<String> codeList = new LinkedList<>();
                for (BaseQuoteItem item : items) {

                    if (item == null || TextUtils.isEmpty(item.id)) {
                        continue;
                    }

                    cacheItem(item, type);

                    codeList.add(item.id);
                }
                if (!codeList.isEmpty()) {
                    subscribeCodes(codeList.toArray(new String[codeList.size()]), type);

                }
            }
        });

    }

    /**
     * Subscribes codes without caching any item, so pushes for them only reach callbacks if some
     * item was cached for the code by another call.
     */
    protected void subscribe(final String[] codes, final String type) {

        // Logging sits in a try because Arrays.asList on a null array throws; the null check
        // follows it.
        try {
            Log.e(tag, "TCPManager:subscribe: [codes******]=" + Arrays.asList(codes));
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        if (codes == null || codes.length <= 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                subscribeCodes(codes, type);

            }
        });
    }

    /**
     * True if a quote, chart or trade entry exists for the id; tick entries are not counted.
     */
    protected boolean hasQuote(String id) {
        return quoteItems.containsKey(id) || quoteItems.containsKey(id + "_line") ||
                quoteItems.containsKey(id + "_line5d") || quoteItems.containsKey(id + "_trade");
    }

    /**
     * Drops every connection and rebuilds them. Each connection gets removeOtherMarketCodes, and
     * the codes it returns are unsubscribed before a disconnect on that market's executor; a
     * market without an executor is only logged. resubscribeAll then runs at once, and its work
     * for the same market keys is queued behind those disconnects on the single-thread executors.
     */
    protected void reconnectAll() {
        for (Map.Entry<String, TCPDs2> entry : tcpConnections.entrySet()) {
            final TCPDs2 tcp = entry.getValue();

            final List<String> codes = tcp.removeOtherMarketCodes();

            ExecutorService marketExecutor = marketExecutors.get(tcp.market);
            if (marketExecutor != null) {
                marketExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        tcp.unSubCodes(codes.toArray(new String[codes.size()]));
                        tcp.disConnect();
                    }
                });
            } else {
                L.i(tag, "TCPManager:reConnectTcp: [mMarketThread]=" + "111111");
            }

        }

        resubscribeAll();
    }

    /**
     * Queues caching and subscribing of one item; an item without an id is ignored before queuing.
     */
    protected void subscribeItem(final BaseQuoteItem quoteItem, final String type) {
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id)) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                cacheItem(quoteItem, type);
                subscribeCodes(new String[]{quoteItem.id}, type);


            }
        });
    }

    /**
     * 批量订阅交易统计
     */
    protected void subscribeTradeItems(final List<TradeQuoteItem> items, final String type) {
        // Same flow as subscribeItems for trade items: each valid item is cached under the given
        // type and all ids are subscribed in one subscribeCodes call.
        if (items == null || items.isEmpty()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {

                List<String> codeList = new LinkedList<>();
                for (BaseQuoteItem item : items) {

                    if (item == null || TextUtils.isEmpty(item.id)) {
                        continue;
                    }

                    cacheItem(item, type);

                    codeList.add(item.id);
                }
                if (!codeList.isEmpty()) {
                    subscribeCodes(codeList.toArray(new String[codeList.size()]), type);

                }
            }
        });

    }

    /**
     * Removes subscriptions on the shared executor. First the cached entries and permission
     * records for the type's keys are deleted. Then, per connection, a code is unsubscribed only
     * when no quote, chart or trade entry remains for its bare id and the connection holds the
     * code; it is then removed from the connection, from every list in marketCodes, and
     * unsubscribed on the market executor. A type not in the switch leaves removeIds null and the
     * run ends in the catch.
     */
    protected void unsubscribe(final String[] codes, final String type) {

        if (codes == null || codes.length == 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                L.e(tag, "TCPManager:unsubscribe: [begin]");
                try {
                    if (codes == null || codes.length <= 0) {
                        return;
                    }

                    String[] removeIds = null;
                    switch (type) {
                        case "_ti": {
                            removeIds = new String[codes.length];
                            for (int i = 0; i < codes.length; i++) {
                                String tick = codes[i] + "_ti";
                                removeIds[i] = tick;
                                quoteItems.remove(tick);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(codes[i] + "_ti");
                                }
                            }
                            break;
                        }
                        case "_t": {
                            removeIds = new String[codes.length];
                            for (int i = 0; i < codes.length; i++) {
                                String detail = codes[i] + "_t";
                                removeIds[i] = detail;
                                quoteItems.remove(detail);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(codes[i] + "_t");
                                }
                            }
                            break;
                        }
                        case "_line": {
                            removeIds = new String[codes.length];
                            for (int i = 0; i < codes.length; i++) {
                                String detail = codes[i] + "_line";
                                removeIds[i] = detail;
                                quoteItems.remove(detail);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(codes[i] + "_line");
                                }
                            }
                            break;
                        }
                        case "_line5d": {
                            removeIds = new String[codes.length];
                            for (int i = 0; i < codes.length; i++) {
                                String detail = codes[i] + "_line5d";
                                removeIds[i] = detail;
                                quoteItems.remove(detail);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(codes[i] + "_line5d");
                                }
                            }
                            break;
                        }
                        case "_": {
                            // For "_" and "_trade", removeIds is just the codes array; it is only
                            // used for its length below.
                            removeIds = codes;
                            for (String code : codes) {
                                quoteItems.remove(code);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(code);
                                }
                            }
                            break;
                        }
                        case "_trade": {
                            removeIds = codes;
                            for (String code : codes) {
                                quoteItems.remove(code + "_trade");
                                if (hkPermissions != null) {
                                    hkPermissions.remove(code + "_trade");
                                }
                            }
                            break;
                        }
                        case "tickAndDetailSubscribe": {
                            List<String> dark = new ArrayList<>();
                            for (String code : codes) {
                                String tick = code + "_ti";
                                String detail = code + "_t";
                                quoteItems.remove(tick);
                                quoteItems.remove(detail);
                                if (hkPermissions != null) {
                                    hkPermissions.remove(code + "_ti");
                                    hkPermissions.remove(code + "_t");
                                }
                                dark.add(tick);
                                dark.add(detail);
                            }
                            // Two ids per code, so for 3 codes removeIds has 6 entries and the
                            // loop bound below stays at 3.
                            removeIds = dark.toArray(new String[dark.size()]);
                            break;
                        }
                    }

                    // 下面按codes下标取值，不能超过codes的长度
                    int removeIdsLength = Math.min(removeIds.length, codes.length);

                    for (Map.Entry<String, TCPDs2> entry : tcpConnections.entrySet()) {
                        TCPDs2 tcp = entry.getValue();

                        final List<String> unsubCodes = new ArrayList<String>();

                        for (int i = 0; i < removeIdsLength; i++) {
                            // A code stays on the connection while any of its other subscription
                            // types is still cached, e.g. dropping "_line" keeps the code when "_"
                            // is still subscribed.
                            if (quoteItems.get(codes[i]) == null && quoteItems.get(codes[i] + "_line") == null && quoteItems.get(codes[i] + "_line5d") == null && quoteItems.get(codes[i] + "_trade") == null) {
                                String currentCode;
                                try {
                                    currentCode = codes[i].replace(" ", "");
                                } catch (Exception e) {
                                    L.printStackTrace(e);
                                    continue;
                                }
                                if (!TextUtils.isEmpty(currentCode) && tcp.containsCode(currentCode)) {
                                    unsubCodes.add(currentCode);
                                }
                            }
                        }
                        tcp.removeCodes(unsubCodes);

                        for (int i = 0; i < unsubCodes.size(); i++) {
                            L.e(tag, "TCPManager：unsubscribe Market: " + entry.getKey() + " StockID: " + unsubCodes.get(i));
                            // The code is removed from every market's list, not just this
                            // connection's market.
                            for (Map.Entry<String, CopyOnWriteArrayList<String>> mapEntry : marketCodes.entrySet()) {
                                CopyOnWriteArrayList<String> sharesID = mapEntry.getValue();
                                if (sharesID.contains(unsubCodes.get(i))) {
                                    sharesID.remove(unsubCodes.get(i));
                                }
                            }
                        }

                        if (tcp != null && !unsubCodes.isEmpty()) {
                            ExecutorService marketExecutor = marketExecutors.get(tcp.market);
                            if (marketExecutor != null) {
                                marketExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        tcp.unSubCodes(unsubCodes.toArray(new String[unsubCodes.size()]));
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 重新为所有市场建立连线
     */
    protected void resubscribe() {
        // Queues resubscribeAll on the shared executor so it runs after any subscription work
        // already queued there.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                resubscribeAll();
            }
        });
    }

    /**
     * Handles a country change: each connection is told via countryIpChanged, then connections,
     * permissions and market lists are cleared, while quoteItems and the market executors are
     * kept. Subscriptions are rebuilt from the quoteItems keys by splitting on "_": "00700hk"
     * becomes type "_", "00700hk_line5d" becomes type "_line5d" with code "00700hk", and keys with
     * more parts are skipped. Each type's codes then go through subscribeCodes, which picks
     * markets and permissions again.
     */
    @Subscribe
    void onDratetoCountryChanged(final String event) {
        L.e("BaseTcpManager", "onDratetoCountryChanged= " + event);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, TCPDs2> entry : tcpConnections.entrySet()) {
                    entry.getValue().countryIpChanged();
                }

                tcpConnections.clear();
                if (hkPermissions != null) {
                    hkPermissions.clear();
                }
                marketCodes.clear();
                Map<String, ArrayList<String>> map = new HashMap<>();

                for (Map.Entry<String, BaseQuoteItem> entry : quoteItems.entrySet()) {
                    String[] strings = entry.getKey().split("_");

                    if (strings == null || strings.length == 0) {
                        continue;
                    }

                    ArrayList<String> arrayList;
                    String key = "";
                    if (strings.length == 1) {
                        arrayList = map.get("_");
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.add(strings[0]);
                        key = "_";
                    } else if (strings.length == 2) {
                        arrayList = map.get("_" + strings[1]);
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        arrayList.add(strings[0]);

                        key = "_" + strings[1];
                    } else {
                        continue;
                    }
                    map.put(key, arrayList);
                }

                for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                    subscribeCodes(entry.getValue().toArray(new String[0]), entry.getKey());
                }
            }
        });
    }

    /**
     * Only event type 6 acts, queuing reconnectAll on the shared executor; other types are
     * ignored.
     */
    @Subscribe
    protected void onDratetoEvent(DratetoEvent event) {
        if (event.type == 6) {

            L.i(tag, "TCPManager:onDratetoEvent: [messageREConnectTcp+++++]=");
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reconnectAll();
                }
            });
        }
    }
}
