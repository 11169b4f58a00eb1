package com.wellebex.webview.hybrid;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.webview.R;

/** The customer-service page's bridge ("Android"): its calls go to the app's JS command handler. */
public class KeFuJsInterface {
    private final JsCommandHandler handler;

    public KeFuJsInterface(Activity activity) {
        handler = new JsCommandHandler(activity, null, (WebView) activity.findViewById(R.id.webview));
    }

    @JavascriptInterface
    public void hsJsFunction(String json) {
        try {
            handler.onFunction(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
