/*
 * Deprecated LinearLayout wrapper around a WebView and a network-error overlay inflated from
 * winner_webview_layout. initView sets the WebView's clients, with WinnerWebViewClient calling
 * back into loadPage on errors, and configures the settings. loadPage is the single load entry.
 * The sentinel "winner_web_error" shows the overlay and loads the local 404 asset, while any other
 * URL hides the overlay, is stored in currentUrl and is loaded. The reload button and retryLoad
 * reuse currentUrl. The presenter set through setWebHomeTradePresenter is consumed once by the
 * client when a page finishes.
 */
package com.wellebex.webview.deprecated;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.webview.R;
import com.wellebex.webview.TitleChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 对于WebView的二次封装。
 * 此类已经弃用
 */
@Deprecated
public class WinnerWebView extends LinearLayout {

    private Context context;
    private WebView webView;
    private TitleChromeClient chromeClient;
    private WinnerWebViewClient webClient;
    private ArrayList<Pattern> patterns = new ArrayList<Pattern>();
    private HashMap<String, Boolean> urlFlags = new HashMap<String, Boolean>();
    private FrameLayout errorLayout;

    /**
     * Last URL passed to loadPage other than the error sentinel; it stays null until the first
     * such call, and reload and retryLoad load it again.
     */
    private String currentUrl;
    /**
     * One-shot callback that WinnerWebViewClient runs and then clears in onPageFinished.
     */
    private DeWinnerWebInterface webInterface;

    public WinnerWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WinnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WinnerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Fills the parent and stacks the inflated content vertically.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(
                R.layout.winner_webview_layout, null);
        this.addView(view);
        webView = (WebView) view.findViewById(R.id.winner_webview);
        errorLayout = (FrameLayout) view.findViewById(R.id.FL_network_error);
        // The reload button sits on the error overlay and reloads currentUrl, which also hides the
        // overlay again.
        view.findViewById(R.id.BT_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // The client keeps a reference to this wrapper so it can call loadPage on errors and read
        // the presenter.
        webClient = new WinnerWebViewClient(context, this);
        chromeClient = new TitleChromeClient();

        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);


        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // A transparent background lets the container's background show through.
        webView.setBackgroundColor(0);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 必须支援JS
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        // Fixes the text zoom at 100 percent.
        settings.setTextZoom(100);
    }

    public void setWebHomeTradePresenter(DeWinnerWebInterface webInterface) {
        this.webInterface = webInterface;
    }

    public DeWinnerWebInterface getWebHomeTradePresenter() {
        return webInterface;
    }

    /**
     * A Bundle tag makes WinnerWebViewClient open each clicked link in a new page, carrying these
     * extras, instead of navigating in place.
     */
    public void setWebViewTag(Bundle bundle) {
        webView.setTag(bundle);
    }

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /**
     * 设置WebChromeClient
     *
     * @param webChromeClient
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Replaces the TitleChromeClient installed in initView.
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 封装webView加载方法，统一处理加载页
     *
     * @param url URL
     */
    public void loadPage(String url) {
        // The sentinel string sent by WinnerWebViewClient on load errors switches the wrapper to
        // its error state rather than loading it as a URL.
        if (url.equals("winner_web_error")) {
            webView.loadUrl("file:///android_asset/web_error/404x.html");
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            if (errorLayout.getVisibility() == View.VISIBLE)
                errorLayout.setVisibility(View.GONE);
            if (webView.getVisibility() == View.GONE)
                webView.setVisibility(View.VISIBLE);
            // currentUrl is updated only here, so after an error it still holds the failed page
            // for a retry.
            currentUrl = url;
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * 重新加载当前页面
     */
    public void reload() {
        // Posting defers the load to the view's message queue, so it runs after the current click
        // handling returns.
        post(new Runnable() {
            @Override
            public void run() {
                loadPage(currentUrl);
            }
        });
    }

    /**
     * The keyed tag is separate from the plain tag that setWebViewTag sets, so it does not affect
     * link handling in the client.
     */
    public void setkeyTag(int key, Object tag) {
        webView.setTag(key, tag);
    }

    /**
     * 当网络断开之后重新载入
     */
    public void retryLoad() {
        // Does nothing until the WebView has loaded some URL.
        if (webView == null || webView.getUrl() == null)
            return;
        // While the error asset is shown, the original page is loaded again through loadPage so
        // the overlay is hidden; otherwise the WebView simply reloads.
        if (webView.getUrl().equals("file:///android_asset/web_error/404x.html"))
            loadPage(currentUrl);
        else
            webView.reload();
    }

    public void setWebViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // The height is given in dp and converted to pixels, e.g. 200 gives 200 dp whatever the
        // screen density.
        layoutParams.height = CommonUtils.dpToPx(height);
        webView.setLayoutParams(layoutParams);
    }
}
