package com.wellebex.gmubase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.plugin.ClassManager;
import com.wellebex.plugin.WellebexJSBridgeCallback;

import org.json.JSONObject;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;

/**
 * WebView of the light pages: JavaScript and DOM storage on, and composeUrl turns a gmu address
 * into the address to load. The page's LightJSBridge calls the app's JSAPI plugins through the
 * bridge object "LightJSBridgeNative".
 */
public class LightWebView extends WebView {

    public LightWebView(Context context) {
        super(context);
        init();
    }

    public LightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "LightJSBridgeNative");
    }

    /**
     * A page's call of a plugin action: the plugin of the module (com.wellebex.&lt;module&gt;.JSAPI.LightJSAPI, e.g.
     * winner_utils) gets the callback that answers the page (LightJSBridge.callbackFromNative with the call's id),
     * then its action runs with the page's parameters. Called on the page's JavaScript thread.
     */
    class Bridge {
        @JavascriptInterface
        public void callNative(String module, String action, String params, String callbackId) {
            IPluginCallback callback = new WellebexJSBridgeCallback(callbackId, LightWebView.this);
            Class<?> plugin = ClassManager.getClass("com.wellebex." + module + ".JSAPI.LightJSAPI");
            try {
                plugin.getMethod("setPluginCallback", IPluginCallback.class).invoke(null, callback);
                plugin.getMethod(action, JSONObject.class).invoke(plugin.newInstance(),
                        new JSONObject(params == null || params.isEmpty() ? "{}" : params));
            } catch (Exception e) {
                callback.sendFailInfoJavascript(new JSONObject(), "404", module + "." + action);
            }
        }
    }

    /** The address to load for a gmu URL or a plain address (see GmuUtils.composeUrl). */
    public String composeUrl(String url, GmuConfig config) {
        return GmuUtils.composeUrl(url, config);
    }
}
