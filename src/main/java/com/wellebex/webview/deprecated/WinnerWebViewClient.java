/*
 * WebViewClient that drives WinnerWebView. Load errors switch the wrapper to its error state, and
 * pages with SSL errors are never loaded. Link clicks are filtered, and when the WebView carries a
 * Bundle tag they are opened as new pages. When a page finishes, the progress dialog is closed and
 * the wrapper's one-shot presenter callback runs.
 */
package com.wellebex.webview.deprecated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.log.LogUtils2;

public class WinnerWebViewClient extends WebViewClient {

    private Context context;
    private WinnerWebView webView;

    public WinnerWebViewClient(Context context, WinnerWebView view) {
        super();
        this.context = context;
        this.webView = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Sends the sentinel to loadPage, which shows the error overlay and loads the local 404
        // asset.
        webView.loadPage("winner_web_error");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling without proceeding means a page with certificate errors is not shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils2.log("test", "shouldOverrideUrlLoading---" + url);
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, "");
        } else if (url.equals("http://hs.app.backlocation.com/")) {
            ((Activity) context).finish();
            return true;
        } else if (url.startsWith("android://")) {
            return true;
        } else if (view.getTag() != null && view.getTag() instanceof Bundle) {
            // The new page receives the tag's extras plus the clicked link under "url", and the
            // current WebView does not navigate.
            Intent intent = new Intent();
            intent.putExtras((Bundle) view.getTag());
            intent.putExtra("url", url);
            ActivityNavigator.startPageWithIntent(context, "", intent);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only a context that is an AbstractBaseActivity has a progress dialog to close.
        if (context instanceof AbstractBaseActivity) {
            ((AbstractBaseActivity) context).dismissProgressDialog();
        }
        DeWinnerWebInterface webHomeTradePresenter = webView.getWebHomeTradePresenter();
        if (webHomeTradePresenter != null) {
            webHomeTradePresenter.stockPriceInteract();
            // Clearing after the call ensures stockPriceInteract runs once per presenter set, not
            // on every later page load.
            webView.setWebHomeTradePresenter(null);
        }
    }

}
