// Stand-in for the thinkive framework MyWebView (not served): a WebView with the H5 bridge. H5 calls
// window.tkBridge.postMessage('{"funcNo":..,"params":{..}}'); native messages reach H5 through
// window.onNativeMessage(json) when the page defines it.
package com.android.thinkive.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IWebModule;

public class MyWebView extends WebView {
    private boolean loadComplete;
    private boolean persistence;
    private IWebModule module;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MyWebView(Context context) {
        super(context);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "tkBridge");
        setWebViewClient(new WebViewClient());
    }

    /** Wraps the client so the load state is kept whatever client the page sets. */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadComplete = false;
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadComplete = true;
                client.onPageFinished(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /** The frame its layout gives it (WebView hands the frame to its engine; without an engine, as under Robolectric, it kept none). */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom) || left != getLeft() || top != getTop() || right != getRight() || bottom != getBottom();
        setLeft(left);
        setTop(top);
        setRight(right);
        setBottom(bottom);
        return changed;
    }

    public void setModule(IWebModule m) {
        module = m;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void setIsPersistence(boolean keep) {
        persistence = keep;
    }

    public boolean isPersistence() {
        return persistence;
    }

    /** Hands a native message to the page. */
    public void sendMessageToH5(final AppMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:window.onNativeMessage&&window.onNativeMessage(" + message.toJson() + ")");
            }
        });
    }

    class Bridge {
        @JavascriptInterface
        public String postMessage(String json) {
            try {
                return module == null ? null : module.onMessageReceive(AppMessage.fromJson(json));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
