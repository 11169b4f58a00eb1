/*
 * Keeps a synchronized list of web views, so getTopWebView returns the most recently registered
 * view that is still registered.
 */
package com.obrito.record.util;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording web views alive now, newest last; the recording pages register and unregister
 * theirs.
 */
public class WebViewManager {
    private static final WebViewManager INSTANCE = new WebViewManager();
    private final List<WebView> webViews = new ArrayList<>();

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerWebView(WebView webView) {
        // Null and already-present views are ignored, so each view appears once and keeps the
        // position of its first registration.
        if (webView != null && !webViews.contains(webView)) {
            webViews.add(webView);
        }
    }

    public synchronized void unRegisterWebView(WebView webView) {
        webViews.remove(webView);
    }

    public synchronized WebView getTopWebView() {
        return webViews.isEmpty() ? null : webViews.get(webViews.size() - 1);
    }
}
