/*
 * Keeps link navigation inside the dialog's WebView by loading each requested URL into the same
 * view.
 */
package com.wellebex.winner.trade.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RiskSignWebViewClient extends WebViewClient {
    final RiskSignDialogTask t;

    RiskSignWebViewClient(RiskSignDialogTask t) {
        this.t = t;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
