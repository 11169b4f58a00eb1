/*
 * WebView subclass that configures itself in every constructor, filters what loadUrl accepts, and
 * reports page lifecycle to an optional listener. When WinnerWebViewClient reports a finished
 * page, onPageLoaded injects an hsAppReady DOM event after a delay and fires onWebResume once. The
 * resumed flag blocks repeats until reload clears it. Network URLs get the app version cookie
 * before loading, and the sentinel winner_web_error shows a bundled error page and fires
 * onWebError.
 */
package com.wellebex.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.UiUtils;

public class WinnerWebView extends WebView {

    public interface OnWinnerWebViewLiveListener {
        void onWebStop();

        void onWebResume();

        void onWebExit();

        void onWebError();
    }

    private WinnerWebViewClient webViewClient;
    private TitleChromeClient chromeClient;

    /**
     * Set only in loadUrl for network URLs, so navigation inside the page does not update it.
     */
    private String currentUrl;
    /**
     * Marks a finished page whose resume callback has not fired yet.
     */
    private boolean pendingResume = false;
    /**
     * True from the moment onWebResume fires until reload clears it.
     */
    private boolean resumed = false;
    /**
     * Controls whether onPageLoaded injects the ready event.
     */
    private boolean autoInjectReady = true;

    private OnWinnerWebViewLiveListener liveListener;
    private String from;

    @SuppressLint("NewApi")
    private void initSettings() {

        // The clients are created here, so setWhites and setTitleView depend on initSettings
        // having run; every constructor calls it.
        webViewClient = new WinnerWebViewClient();
        setWebViewClient(webViewClient);

        chromeClient = new TitleChromeClient();
        setWebChromeClient(chromeClient);

        WebSettings settings = getSettings();
        // Page script may use DOM storage and open windows on its own, while file URLs may not
        // read other files or other origins.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, http content is not loaded into https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (UiUtils.isSdkAtLeast(14)) {
            // Text zoom is fixed at 100 percent, so the system font size does not rescale pages.
            settings.setTextZoom(100);
        } else {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }

        // setting user-agent of current WebView
        settings.setUserAgentString(settings.getUserAgentString() + "; Android_BrokerA_AppA3.9.17; Android_BrokerB_7.0.0.1 /");

        // Some older platform WebViews add these three interfaces on their own; removing them
        // keeps page script from calling them.
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("searchBoxJavaBridge");
    }

    public void setWhites(String[] whites) {
        webViewClient.setWhiteList(whites);
    }

    public void setTitleView(TextView title) {
        webViewClient.setTitleView(title);
        chromeClient.setTitleView(title);
    }

    @Override
    public void loadUrl(String url) {
        // Blank URLs, and any URL containing "../", are dropped without any callback.
        if (CommonUtils.isBlank(url)) {
            return;
        }

        if (-1 != url.indexOf("../")) {
            return;
        }
        if (url != null && url.equals("winner_web_error")) {
            // The bundled error page is later excluded from ready-event injection in onPageLoaded.
            super.loadUrl("file:///android_asset/web_error/404x.html");
            if (null != this.liveListener)
                liveListener.onWebError();
        } else if (URLUtil.isNetworkUrl(url)) {
            //加个cookie
            currentUrl = url;
            // The cookie is written before super.loadUrl so that it goes out with this first
            // request.
            CookieHelper.syncCookies(currentUrl);
            super.loadUrl(url);
        } else {
            // Other schemes, such as javascript: or file:, load without a cookie; the pre-KitKat
            // ready-event injection also arrives here.
            super.loadUrl(url);
        }

    }

    public void onPageLoaded() {

        String url = getUrl();
        // The bundled error page gets neither the ready event nor a resume callback.
        if (url != null && url.equals("file:///android_asset/web_error/404x.html"))
            return;

        if (autoInjectReady) {
            injectReadyEvent();
        }
        pendingResume = true;
        dispatchResume();
    }

    /**
     * Example: the first page finishes, so pendingResume is true and resumed is false; onWebResume
     * fires and the flags flip. A second page then finishes without reload: pendingResume stays
     * true, resumed is true, and nothing fires. Calling reload clears resumed, so the next
     * finished page fires again.
     */
    public void dispatchResume() {
        if (pendingResume && !resumed) {
            resumed = true;
            pendingResume = false;
            if (this.liveListener != null) {
                this.liveListener.onWebResume();
            }
        }
    }

    private void injectReadyEvent() {

        // Runs 500 ms later on the view's message queue. evaluateJavascript needs KitKat, so older
        // releases fall back to loadUrl with a javascript: URL.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //注入hsready
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)

                    evaluateJavascript("var devicereadyevent= document.createEvent('Events');" +
                            "devicereadyevent.initEvent('hsAppReady', false, false);" +
                            "document.dispatchEvent(devicereadyevent);", null);
                else
                    WinnerWebView.this.loadUrl("javascript:var devicereadyevent= document.createEvent('Events');" +
                            "devicereadyevent.initEvent('hsAppReady', false, false);" +
                            "document.dispatchEvent(devicereadyevent);");
            }
        }, 500);


    }

    public void setOnWinnerWebViewLiveListener(OnWinnerWebViewLiveListener l) {
        this.liveListener = l;
    }

    @Override
    public void reload() {
        // Clearing resumed lets the next finished page fire onWebResume again.
        this.resumed = false;
        super.reload();
    }


    public WinnerWebView(Context context) {
        super(context);

        initSettings();
    }

    public WinnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public WinnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private boolean clampedX = false;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        this.clampedX = clampedX;
    }
}
