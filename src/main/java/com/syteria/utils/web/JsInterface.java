package com.syteria.utils.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syteria.utils.ToastUtils;

/**
 * What the module's web pages may ask of the app: show a short message, close the page.
 */
public class JsInterface {
    private final WebView webView;

    public JsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showToast(String text) {
        webView.post(() -> ToastUtils.instance.show(text));
    }

    @JavascriptInterface
    public void closePage() {
        webView.post(() -> {
            if (webView.getContext() instanceof Activity) {
                ((Activity) webView.getContext()).finish();
            }
        });
    }
}
