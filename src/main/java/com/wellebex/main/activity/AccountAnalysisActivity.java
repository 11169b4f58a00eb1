/*
 * Shows the account-analysis page built by AccountAnalysisUrl inside the shared HTML activity, and
 * exposes a JsFunction bridge named "action" to its scripts.
 */
package com.wellebex.main.activity;

import com.wellebex.main.link.AccountAnalysisUrl;
import com.wellebex.webview.DefaultJsFunctionListener;
import com.wellebex.webview.JsFunction;
import com.wellebex.webview.WinnerHtmlActivity;

public class AccountAnalysisActivity extends WinnerHtmlActivity {

    @Override
    protected String resolveUrl() {
        return AccountAnalysisUrl.build();
    }

    @Override
    protected void initJsBridge() {
        super.initJsBridge();
        DefaultJsFunctionListener listener = new DefaultJsFunctionListener();
        listener.setActivity(this);
        listener.setWebView(webView);
        // The page's scripts reach native code through this object, and it forwards their calls to
        // the listener holding this activity and its web view.
        JsFunction jsFunction = new JsFunction(this);
        webView.addJavascriptInterface(jsFunction, "action");
        jsFunction.setJsFunctionListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is reloaded on every resume, so returning to this screen always fetches the page
        // again.
        webView.loadUrl(resolveUrl());
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "";
    }
}
