/*
 * Holds one WebView that fills this frame, with JavaScript and DOM storage on, and loads a page
 * only when the url is new.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** A view showing a web page inside another page; links open in the same view. */
public class HybridBrowserView extends FrameLayout {
    private final WebView webView;

    public HybridBrowserView(Context context) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, a clicked link would be handed to another app instead of
        // loading in this WebView.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadPage(String url) {
        // Null or empty urls are ignored; getUrl is null before the first load, so the first
        // non-empty url always loads.
        if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }
}
