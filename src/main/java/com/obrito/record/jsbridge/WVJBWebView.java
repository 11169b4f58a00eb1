/*
 * Joins page script and native code through one JavascriptInterface: the injected script posts
 * every page call as JSON to Bridge.postMessage, receive parses it and runs the handler found in
 * the name map, and replies and native calls go back as JSON through dispatchToPage. Handlers must
 * be registered before the page calls them, since unknown names are dropped. The script is
 * injected by the view's own WebViewClient, so that client must stay in place.
 */
package com.obrito.record.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a handler bridge. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback); the native handler registered under
 * name gets data as its own type and answers through its callback. callHandler(name, data) calls
 * a handler the page registered with WebViewJavascriptBridge.registerHandler. The bridge object is
 * put into each page when it starts loading and finishes.
 */
public class WVJBWebView extends WebView {
    /**
     * Returns at once when the bridge already exists, so the second injection keeps registered
     * handlers and pending callbacks. Each page call gets an id cb_0, cb_1 and so on, and its
     * callback is kept under that id until a message with that responseId arrives; a message
     * without responseId runs the page handler with a reply function that does nothing.
     */
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "window.WebViewJavascriptBridge={h:{},cb:{},n:0,"
            + "registerHandler:function(n,f){this.h[n]=f},"
            + "callHandler:function(n,d,c){var id='cb_'+(this.n++);if(c)this.cb[id]=c;"
            + "WVJBInterface.postMessage(JSON.stringify({handlerName:n,data:d,callbackId:id}))},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=this.cb[m.responseId];delete this.cb[m.responseId];"
            + "if(c)c(m.responseData);return}var f=this.h[m.handlerName];if(f)f(m.data,function(r){})}};"
            + "if(window.onWebViewJavascriptBridgeReady)window.onWebViewJavascriptBridgeReady();})()";

    public interface WVJBResponseCallback<T> {
        void onResult(T result);
    }

    public interface WVJBHandler<P, R> {
        void handler(P data, WVJBResponseCallback<R> callback);
    }

    private final Map<String, WVJBHandler<?, ?>> handlers = new HashMap<>();
    private final Gson gson = new Gson();

    public WVJBWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this.new Bridge(), "WVJBInterface");
        // Set through super; a later setWebViewClient on this view replaces this client and stops
        // the bridge from being injected.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                injectBridge();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectBridge();
            }
        });
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    public <P, R> void registerHandler(String name, WVJBHandler<P, R> handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name) {
        callHandler(name, null);
    }

    public void callHandler(String name, Object data) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", name);
        message.put("data", data);
        dispatchToPage(gson.toJson(message));
    }

    /**
     * Posted to the view's thread because WebView methods must run on the UI thread and bridge
     * calls arrive on a background thread; if the page has no bridge yet, the && drops the
     * message.
     */
    private void dispatchToPage(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + json + ")");
            }
        });
    }

    /** Type of the data a handler takes, read from its WVJBHandler<P, R> declaration. */
    private static Type dataType(WVJBHandler<?, ?> handler) {
        for (Type t : handler.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == WVJBHandler.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void receive(String json) throws Exception {
        JSONObject m = new JSONObject(json);
        WVJBHandler handler = handlers.get(m.optString("handlerName"));
        if (handler == null) {
            return;
        }
        Object raw = m.opt("data");
        Type type = dataType(handler);
        Object data;
        // Missing or JSON null data reaches the handler as null; a String handler gets the raw
        // text, which for an object is its JSON text, unparsed.
        if (raw == null || raw == JSONObject.NULL) {
            data = null;
        } else if (type == String.class) {
            data = raw.toString();
        } else {
            data = gson.fromJson(raw.toString(), type);
        }
        final String callbackId = m.optString("callbackId");
        // The reply echoes the page's callbackId, and the page drops the callback after its first
        // reply, so further onResult calls are ignored there.
        handler.handler(data, new WVJBResponseCallback() {
            @Override
            public void onResult(Object result) {
                Map<String, Object> reply = new HashMap<>();
                reply.put("responseId", callbackId);
                reply.put("responseData", result);
                dispatchToPage(gson.toJson(reply));
            }
        });
    }

    class Bridge {
        @JavascriptInterface
        public void postMessage(String json) {
            // A bad message or a handler exception is logged and swallowed, so the page gets no
            // reply for that call.
            try {
                receive(json);
            } catch (Exception e) {
                android.util.Log.w("WVJBWebView", "bad bridge message", e);
            }
        }
    }
}
