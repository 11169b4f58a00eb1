/*
 * Routes a WebView's navigation. Links whose trimmed text starts with "tel" are handed to another
 * app through a view intent started from the held activity. Every other link is loaded back into
 * the same WebView. Certificate errors cancel the load, and each finished page triggers a cookie
 * sync.
 */
package com.wellebex.webview.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivityWebViewClient extends WebViewClient {
    private Activity activity;

    public ActivityWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("----", "onPageStarted");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // The check is a plain prefix match, so any link whose text begins with those letters goes
        // to the intent, not only a tel: scheme.
        if (url.trim().startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Returning true in both branches means the WebView never handles the navigation by
        // itself; the else branch reloads the link explicitly.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.i("----url", url);
        String cookie = CookieManager.getInstance().getCookie(url);
        CookieSyncManager.getInstance().sync();
        super.onPageFinished(webView, url);
    }
}
