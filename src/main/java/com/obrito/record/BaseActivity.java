/*
 * Hosts a full-screen bridge WebView that loads a URL and shows a loading overlay until the page
 * finishes. onCreate calls the hooks initBeforeContent, initParam, initView and registerHandler in
 * a fixed order around setContentView, so a subclass override of a later hook can use fields set
 * by an earlier one. After the WebView is configured and its handlers are registered, onCreate
 * registers it with WebViewManager and loads appUrl. When page progress reaches 100, the overlay
 * is hidden and the WebView is shown. onDestroy detaches, destroys and unregisters the WebView and
 * clears the field.
 */
package com.obrito.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrito.record.jsbridge.WVJBWebView;
import com.obrito.record.model.PageStateRequest;
import com.obrito.record.util.WebViewManager;

public class BaseActivity extends Activity {

    /**
     * Intent extra key for the page URL, which initParam reads into appUrl.
     */
    public static final String APP_URL = "appUrl";
    public static final String ORIENTATION = "orientation";
    /**
     * Set in initParam and loaded at the end of onCreate; it is null when the intent lacks the
     * APP_URL extra, and subclasses may replace it in their initParam.
     */
    protected String appUrl;

    protected WVJBWebView webView;

    protected View mLoadingView;
    protected ProgressBar mProgressBar;
    protected ImageView mLoadingBack;
    protected TextView mTvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before setContentView, so an override can apply window settings that must precede
        // content.
        initBeforeContent();
        setContentView(R.layout.double_record_main_activity);
        // initParam runs before initView because ThirdActivity.initView reads the request that its
        // initParam extracts.
        initParam();
        initView();

        // The overlay and progress bar stay up, and the WebView stays hidden, until
        // onProgressChanged reports 100.
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        mLoadingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Handlers are registered after the WebView is configured and before loadUrl, so they
        // exist before the page starts calling them.
        initWebView();
        registerHandler();

        WebViewManager.getInstance().registerWebView(webView);

        webView.loadUrl(appUrl);

    }

    void initBeforeContent() {

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy so the layout no longer holds it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            WebViewManager.getInstance().unRegisterWebView(webView);
            // Nulling the field makes callPageStateChange a no-op after destruction.
            webView = null;
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Removes these three named JavaScript interfaces, so pages cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings deviceSettings = webView.getSettings();
        //提高渲染优先级
        deviceSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        deviceSettings.setBuiltInZoomControls(true);
        //启用js
        deviceSettings.setJavaScriptEnabled(true);
        //支持js自动打开窗口
        deviceSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置Web视图默认文字大小。
        deviceSettings.setTextZoom(100);
        String userAgent = deviceSettings.getUserAgentString();
        // Appends a token to the default user agent, so pages see "<default agent> Hexin_Gphone".
        deviceSettings.setUserAgentString(userAgent + " " + "Hexin_Gphone");
        //DOM storage API 功能开启,有localStorage和sessionStorage
        deviceSettings.setDomStorageEnabled(true);
        //应用缓存api的最大值
        deviceSettings.setAppCacheMaxSize(0);
        //设置可以访问文件
        deviceSettings.setAllowFileAccess(true);
        //支持缓存
        deviceSettings.setAppCacheEnabled(true);
        // Form data and passwords typed into the page are not stored by the WebView.
        deviceSettings.setSaveFormData(false);
        deviceSettings.setSavePassword(false);
        //缓存策略
        deviceSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否允许通过file url加载的Javascript访问其他本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            deviceSettings.setAllowFileAccessFromFileURLs(false);
        }
        //是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            deviceSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //不允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //滚动条覆盖在视图外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the overlay is swapped for the WebView; an intermediate value such as 40
                // only moves the bar to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    protected void initView() {
        // The layout must contain these IDs with these view types, or the casts throw
        // ClassCastException.
        webView = (WVJBWebView) findViewById(R.id.webview);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mLoadingView = findViewById(R.id.layout_loading);
        mLoadingBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Default red overlay; ThirdActivity.initView may recolor it by trader.
        mLoadingView.setBackgroundColor(0xFFBF161E);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Empty hook; subclasses register their bridge handlers here, after initWebView.
     */
    protected void registerHandler() {

    }

    /**
     * 通知页面状态变化
     *
     * @param type 页面状态
     */
    public void callPageStateChange(String type) {
        if (webView != null) {
            // Sends a PageStateRequest holding type to the page's "pageStateChange" handler.
            webView.callHandler("pageStateChange", new PageStateRequest(type));
        }
    }

    protected void initParam() {
        // Null when the extra is absent.
        appUrl = getIntent().getStringExtra(APP_URL);
    }

}
