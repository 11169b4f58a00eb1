/*
 * Resolves a market to a server address, fills DratetoHttpParams and runs a DratetoHttpGet on the
 * thread pool. Replies return through IRequestInfoCallback, with transport failures turned into
 * ErrorInfo. Each protected helper ends in deliver, fail or a notifyError overload. These pass a
 * Response or an error to an IResponseCallback and do nothing for a null callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.DratetoHttpGet;
import com.drateto.core.network.DratetoHttpParams;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeHttpParameterUtil;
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
    /** Api version most snapshot paths are sent with. */
    protected String verSion = "v1";

    /**
     * Passes a null version, so params.ip is the bare address with no version segment.
     */
    protected void get(String market, String api, String[][] headers, IRequestInfoCallback callback) {
        get(market, api, headers, callback, null);
    }

    protected void get(String market, String api, String[][] headers, final IRequestInfoCallback callback, String version) {
        // A value starting with "http" is used as the address itself; anything else, null
        // included, goes to getServerIP.
        String ip = market != null && market.startsWith("http") ? market : Network.getInstance().getServerIP(market);
        // When no address resolves, nothing is sent. The callback gets -1002 at once on the
        // caller's thread, tagged with market and api.
        if (TextUtils.isEmpty(ip)) {
            if (callback != null) callback.exception(new ErrorInfo(-1002, "无法连结到主机").setMarket(market).setQuery(api));
            return;
        }
        DratetoHttpParams params = new DratetoHttpParams();
        params.version = version;
        params.ip = TextUtils.isEmpty(version) ? ip : ip + "/" + version;
        params.api = api;
        // A null header array is replaced by an empty one.
        params.headers = headers == null ? new String[0][] : headers;
        // serverType keeps the market or address as given, not the resolved ip.
        params.serverType = market;
        params.requestCallback = callback;
        // Wraps the caller's callback. Success passes the HttpData through. A failure becomes an
        // ErrorInfo carrying the reply's code and message, with its api as the query.
        params.callback = new DratetoHttpParams.Callback() {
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
        // Runs asynchronously, so both callbacks fire after get has returned; only the -1002 path
        // above answers synchronously.
        ThreadPoolManager.execute(new DratetoHttpGet(params));
    }

    /**
     * Adapts an IRequestCallback by flattening errors to code and message. The callback is used
     * without a null check, so it must be non-null.
     */
    protected void get(String market, String api, String[][] headers, final IRequestCallback callback, String version) {
        get(market, api, headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                callback.callback(httpData);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                callback.exception(errorInfo.getErr_code(), errorInfo.getMessage());
            }
        }, version);
    }

    /** Sends a request of the global index service. */
    protected void sendRequest(ExchangeHttpParameterUtil util, IRequestInfoCallback callback) {
        get(util.getMarket(), util.getApi(), util.getCommand(), callback, null);
    }

    /**
     * Same as sendRequest.
     */
    protected void execute(ExchangeHttpParameterUtil util, IRequestInfoCallback callback) {
        sendRequest(util, callback);
    }

    /**
     * All success helpers in this class end here, and a null callback drops the response.
     */
    protected void deliver(IResponseCallback callback, Response response) {
        if (callback != null) callback.callback(response);
    }

    protected void callbackError(IResponseCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }

    /** A body that could not be read: the error carries the status of the exchange. */
    protected void fail(IResponseCallback callback, HttpData httpData) {
        // The error code is taken from httpData rather than a fixed parse code. For example, a
        // reply with code 200 that cannot be read reports error 200.
        notifyError(callback, new ErrorInfo(httpData.code, "解析错误").setQuery(httpData.api));
    }

    /**
     * sendResult, sendResponse, callbackSuccess and notifyResponse only forward to deliver.
     */
    protected void sendResult(IResponseCallback callback, Response response) {
        deliver(callback, response);
    }

    protected void sendResponse(IResponseCallback callback, Response response) {
        deliver(callback, response);
    }

    protected void callbackSuccess(IResponseCallback callback, Response response) {
        deliver(callback, response);
    }

    protected void notifyResponse(IResponseCallback callback, Response response) {
        deliver(callback, response);
    }

    /**
     * callbackDataError, callbackParseError and sendRaw all report the reply through fail.
     */
    protected void callbackDataError(IResponseCallback callback, HttpData httpData) {
        fail(callback, httpData);
    }

    protected void callbackParseError(IResponseCallback callback, HttpData httpData) {
        fail(callback, httpData);
    }

    protected void sendRaw(IResponseCallback callback, HttpData httpData) {
        fail(callback, httpData);
    }

    /**
     * The ErrorInfo and code helpers from here through onError forward to a notifyError overload
     * unchanged.
     */
    protected void callbackException(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void dispatchException(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void onException(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void sendException(IResponseCallback callback, ErrorInfo errorInfo) {
        notifyError(callback, errorInfo);
    }

    protected void dispatchError(IResponseCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }

    protected void notifyError(IResponseCallback callback, int code, String message) {
        if (callback != null) callback.exception(code, message);
    }

    protected void notifyError(IResponseCallback callback, ErrorInfo errorInfo) {
        if (callback == null) return;
        // An IResponseInfoCallback receives the whole ErrorInfo, including market and query; other
        // callbacks see only code and message.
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
