/*
 * Adapts the quote layer's netter interface onto NetworkClient for socket events and onto
 * HttpClient2 for HTTP posts. The constructor installs a connection listener, registers the
 * instance with NetterRegistry and reads the quote HTTP base URL, so an instance must exist before
 * sendHttp is used. send and setPushListener pass straight through to NetworkClient, and sendHttp
 * posts to the base URL joined with the function id.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.HttpResponseListener;
import com.wellebex.common.network.IQuoteNetterListener;
import com.wellebex.common.network.NetterRegistry;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.quote.base.IQuoteNetter;
import com.wellebex.quote.base.push.AutoPushUtil;

import java.util.Map;

public class MacsNetter implements IQuoteNetter<INetworkEvent,NetworkCallback> {

    /**
     * On every connect, AutoPushUtil is told the code set changed, so subscriptions are sent again
     * after a reconnect. onClosed does nothing.
     */
    private IQuoteNetterListener quoteNetterListener = new IQuoteNetterListener() {
        @Override
        public void onConnected() {
            // 行情链接好以后，通知组件订阅行情
            AutoPushUtil.notifyCodeInfoChanged();
        }

        @Override
        public void onClosed() {

        }
    };

    private String httpServer;

    public MacsNetter() {
        NetworkClient.setQuoteListener(quoteNetterListener);
        NetterRegistry.register(this);
        // Read once at construction, so a later change to the server config is not seen by
        // sendHttp.
        httpServer = ConfigManager2.getInstance().getServerConfig().getUrl("service_mg_quote");
    }

    @Override
    public int send(INetworkEvent event, NetworkCallback networkCallback) {
        return NetworkClient.sendEventWithListener(event, networkCallback);
    }

    @Override
    public void setPushListener(NetworkCallback networkCallback) {
        NetworkClient.setPushListener(networkCallback);
    }

    @Override
    public void onDestroy() {
        // Only AutoPushUtil is torn down; the quote listener and the registry entry set in the
        // constructor stay in place.
        AutoPushUtil.destory();
    }

    @Override
    public <T> void sendHttp(String funcId, Map<String, String> params, HttpResponseListener<T> listener) {
        // The base URL and function id are joined with one slash, so function id "f" posts to the
        // base URL followed by "/f".
        String url = String.format("%s/%s", httpServer, funcId);
        HttpClient2.postWithListener(url, params, listener);
    }
}
