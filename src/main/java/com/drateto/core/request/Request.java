package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.DratetoHttpGet;
import com.drateto.core.network.DratetoHttpParams;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.Network;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;

/**
 * Base of the quote requests. get(market, api, headers, callback, version) sends a GET to the
 * market's server (Network.getServerIP(market) + "/" + version + api) with the parameters as
 * request headers; market may also be a full "http..." address.
 */
public class Request {

    protected void get(String market, String api, String[][] headers, IRequestInfoCallback callback) {
        get(market, api, headers, callback, null);
    }

    protected void get(String market, String api, String[][] headers, final IRequestInfoCallback callback, String version) {
        String ip = market != null && market.startsWith("http") ? market : Network.getInstance().getServerIP(market);
        if (TextUtils.isEmpty(ip)) {
            if (callback != null) callback.exception(new ErrorInfo(-1002, "无法连结到主机").setMarket(market).setQuery(api));
            return;
        }
        DratetoHttpParams params = new DratetoHttpParams();
        params.version = version;
        params.ip = TextUtils.isEmpty(version) ? ip : ip + "/" + version;
        params.api = api;
        params.headers = headers == null ? new String[0][] : headers;
        params.serverType = market;
        params.requestCallback = callback;
        params.callback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) callback.callback(httpData);
            }

            @Override
            public void exception(HttpData httpData) {
                if (callback != null) {
                    callback.exception(new ErrorInfo(httpData.code, httpData.message).setQuery(httpData.api));
                }
            }
        };
        ThreadPoolManager.execute(new DratetoHttpGet(params));
    }

    protected void notifyError(IResponseCallback callback, int code, String message) {
        if (callback != null) callback.exception(code, message);
    }

    protected void notifyError(IResponseCallback callback, ErrorInfo errorInfo) {
        if (callback == null) return;
        if (callback instanceof IResponseInfoCallback) {
            ((IResponseInfoCallback) callback).exception(errorInfo);
        } else {
            callback.exception(errorInfo.getErr_code(), errorInfo.getMessage());
        }
    }

    protected void notifyErrorInfo(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void fail(IResponseCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }

    protected void fail(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void sendError(IResponseCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }

    protected void sendError(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void onError(IResponseCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }
}
