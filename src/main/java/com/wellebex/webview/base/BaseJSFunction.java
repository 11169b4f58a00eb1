package com.wellebex.webview.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the handlers of a page's JS calls. A call may name a callback ("callBack", with "callbackParam");
 * createCallBack keeps the JS call under a code that goes with the native page opened, for the page's host
 * to run when that page reports back.
 */
public abstract class BaseJSFunction {
    public static final int NO_CALLBACK = -1;
    protected static final Map<Integer, String> callbacks = new HashMap<>();
    private static int lastCode = 3000;

    protected Context context;
    protected WebView webView;

    public abstract void onFunction(String jsString) throws Exception;

    protected int createCallBack(JSONObject json) {
        String callback = JSONUtils.optString(json, "callBack");
        if (TextUtils.isEmpty(callback)) return NO_CALLBACK;
        String param = JSONUtils.optString(json, "callbackParam");
        synchronized (callbacks) {
            callbacks.put(++lastCode, "javascript:" + callback + "(" + (param == null ? "" : param) + ");");
            return lastCode;
        }
    }
}
