package com.wellebex.gmubase.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Client of the light pages: web addresses load inside the view. */
public class LightWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("file")) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
