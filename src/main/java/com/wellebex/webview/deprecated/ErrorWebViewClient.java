/*
 * Abstract WebViewClient base that forwards legacy load errors to the abstract onError hook.
 * Subclasses implement that hook with the protected error view and context passed to the
 * constructor. Pages with SSL errors are never loaded, and URL navigation may be handed to an
 * external activity through mContext.
 */
package com.wellebex.webview.deprecated;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient基类,处理网络错误
 */
public abstract class ErrorWebViewClient extends WebViewClient {

    protected View errorView;
    protected Context mContext;
    /**
     * Path of the bundled local error page asset, exposed to subclasses and callers.
     */
    public static final String WEB_ERROR_URL = "file:///android_asset/web_error/404x.html";

    public ErrorWebViewClient(Context context, View errView) {
        this.errorView = errView;
        this.mContext = context;
    }

    /**
     * Delegates to onError so each subclass decides how to present a failed load.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        onError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, "");
        } else {
            if (url.startsWith("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * Deliberately empty, so no default finishing work runs; subclasses override it to react to
     * completed loads.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Cancelling without proceeding means any page with a certificate problem is not loaded.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        handler.cancel();
    }

    /**
     * Subclasses implement this to show errorView or otherwise react to the failure reported by
     * onReceivedError.
     */
    public abstract void onError(WebView view, int errorCode,
                                 String description, String failingUrl);
}
