/*
 * WebView client for the web-view activity: navigations are loaded inside the same view, and a TLS
 * certificate error cancels the load.
 */
package com.syteria.activity;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TrustingWebViewClient extends WebViewClient {
    final WebViewAct activity;

    TrustingWebViewClient(WebViewAct act) {
        this.activity = act;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // On API 21 and above the request's URL is used. Returning true tells WebView that the app
        // handled the navigation itself.
        view.loadUrl(Build.VERSION.SDK_INT >= 21 ? request.getUrl().toString() : request.toString());
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel refuses the page instead of proceeding past the certificate error.
        handler.cancel();
    }
}
