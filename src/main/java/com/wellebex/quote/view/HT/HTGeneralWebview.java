/*
 * Hosts a web view, built on the application context, inside a frame that becomes the container,
 * and loads the bundle's "url" when it is present and non-empty. Pause and resume of this view are
 * passed on to the web view after the base class handles them.
 */
package com.wellebex.quote.view.HT;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.wellebex.common.base.BaseView;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.LightWebViewClient;

/**
 * A web page shown as a view: the page of bundle key "url" (tag "tag" names it).
 */
public class HTGeneralWebview extends BaseView {
    private LightWebView webView;

    public HTGeneralWebview(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        init();
    }

    @Override
    protected void init() {
        FrameLayout frame = new FrameLayout(context);
        webView = new LightWebView(context.getApplicationContext());
        webView.setWebViewClient(new LightWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container = frame;
        // With no bundle or an empty url, the frame holds a web view with no page loaded.
        String url = bundle == null ? null : bundle.getString("url");
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super, so the base view resumes first and the web view follows.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }
}
