package com.drateto.core.controller;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.Network;
import com.drateto.core.request.Request;
import com.drateto.core.servermode.ServerIpMode;

/**
 * Fetches the server list ({auth}/{version}{mode api}, with the token) whenever an event is
 * posted to it; the event (a lock string or a DratetoEvent) is handed back with the answer.
 */
public class GetServerIpController extends Request {
    private static final GetServerIpController INSTANCE = new GetServerIpController();

    private GetServerIpController() {
        DratetoBus.getInstance().register(this);
    }

    public static GetServerIpController getInstance() {
        return INSTANCE;
    }

    @Subscribe
    void onRequest(Object event) {
        final ServerIpMode mode = Network.getInstance().getServerIpMode();
        final String lock = String.valueOf(event);
        String auth = Network.getInstance().getAuthServerIP();
        get(auth, mode.getRequestApi(), new String[][]{{"Token", AppInfo.token}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                mode.onServerIpSuccess(httpData.data, lock);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                mode.onServerIpFailure(errorInfo.getMessage(), lock);
            }
        }, mode.getVersion());
    }
}
