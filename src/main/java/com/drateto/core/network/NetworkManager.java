package com.drateto.core.network;

import com.drateto.core.AppInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/** Connection state and the hand-over of pushed quotes to the app (IPush). */
public class NetworkManager {
    /** Shanghai index codes and names, filled after authentication. */
    public static final ConcurrentHashMap<String, String> mSHINDEXStock = new ConcurrentHashMap<>();
    private static final NetworkManager INSTANCE = new NetworkManager();
    private volatile IPush iPush;

    /** what 3: the first quote of subscribed codes (obj QuoteResponse), handed to IPush whole. */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3 && msg.obj instanceof QuoteResponse) {
                QuoteResponse r = (QuoteResponse) msg.obj;
                IPush p = iPush;
                if (r.quoteItems != null && p != null) p.pushHttp(r);
            }
        }
    };

    public interface IPush {
        void push(QuoteItem socketData, ArrayList<OrderQuantityItem> ask, ArrayList<OrderQuantityItem> bid);

        default void pushHttp(QuoteResponse quoteResponse) {
            for (QuoteItem item : quoteResponse.quoteItems) push(item, item.orderItems, item.bidItems);
        }
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void setIPush(IPush push) {
        iPush = push;
    }

    void push(QuoteItem item, ArrayList<OrderQuantityItem> ask, ArrayList<OrderQuantityItem> bid) {
        IPush p = iPush;
        if (p != null) p.push(item, ask, bid);
    }

    /** Without a context the network is taken as available. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Records a market's level state ("level1", "level2", "none"); true when it changed. */
    public boolean SetInfoLevelStatusMap(String market, String status) {
        String old = Network.getInstance().changgServerType.put(market, status);
        return !status.equals(old);
    }

    /** The info level changed: every market moves to the servers of the new level. */
    public void changeLevel() {
        String level = "2".equals(com.drateto.core.AppInfo.getInfoLevel()) ? "level2" : "level1";
        for (String market : Network.getInstance().changgServerType.keySet()) {
            if (!"httpfail".equals(Network.getInstance().changgServerType.get(market))) {
                Network.getInstance().changgServerType.put(market, level);
            }
        }
    }
}
