/*
 * Loads the page from the "url" intent extra into a WebView. An optional title comes from the
 * "title" extra, a thin progress bar is drawn inside the WebView, and the back key steps through
 * page history before closing.
 */
package com.syteria.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.utils.web.JsInterface;
import com.syteria.utils.web.WebChromeClientBase;

public class WebViewAct extends YQBaseActivity {

    /**
     * Intent extra names that callers use when starting this activity.
     */
    public static String TITLE_KEY = "title";
    public static String URL_KEY = "url";

    private WebView webView;
    private ProgressBar progressBar;
    private String title = "";
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);
        showTitleBar();
        title = getIntent().getStringExtra(TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // WebView is an AbsoluteLayout, so the bar is placed at its top-left corner, full width
        // and 5 pixels tall.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        webView.addView(progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The 8 MB app cache is kept in the app's private cache directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        //使用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //支持放大缩小
        webView.getSettings().setSupportZoom(true);
        //隐藏放大缩小按钮
        webView.getSettings().setBuiltInZoomControls(false);

        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        url = getIntent().getStringExtra(URL_KEY);
        webView.loadUrl(url);
        // Page loading and title callbacks are routed through the two client objects set here.
        webView.setWebViewClient(new TrustingWebViewClient(this));
        webView.setWebChromeClient(new TitleWebChromeClient("jsInterface", JsInterface.class));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history, and only when there is none left closes the activity;
        // the key is consumed in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView's own pause and resume bracket the activity's, so page processing stops
        // while the activity is paused.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * An inner class so it can update the activity's progress bar and title.
     */
    public class TitleWebChromeClient extends WebChromeClientBase {

        public TitleWebChromeClient(String interfaceName, Class object) {
            super(interfaceName, object);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; below that it is shown and set 20 ahead, so 40 displays as 60,
            // and values above 80 reach the bar's maximum.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progressBar.setProgress(newProgress + 20);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title extra was given; WebViewAct.this.title is
            // the field, not the parameter.
            if (TextUtils.isEmpty(WebViewAct.this.title)) {
                setTitle(title);
            }
        }
    }
}
