/*
 * Activity that hosts a WinnerWebView, reads the address and title from its Intent, and loads
 * either a web page or rich-text content fetched from a server. onWellebexInitPage registers
 * JsNormFunction as "winner" and HsJSConnector as "MyWebView" before reading extras and loading
 * content. HsJSConnector requests arrive through onRequest: event 102 queries quotes for the saved
 * stocks and answers through messageHandler, while event 101 opens a stock detail page. Back
 * presses and close first walk the WebView history, and finish clears pending bridge posts.
 */
package com.wellebex.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.webview.jsapi.HsJSConnector;
import com.wellebex.webview.model.JsStockInfo;
import com.wellebex.webview.model.PortfilioInfoData;
import com.wellebex.webview.model.PortfilioInfoList;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5容器。
 */
public class WinnerHtmlActivity extends AbstractBaseActivity implements JSRequestListener {

    /**
     * 页面标题名称信息
     */
    protected String titleName = null;

    /**
     * URL
     */
    protected String contentUrl;

    /**
     * 标识是否强制不更新标题，取占位标题内容
     */
    protected boolean forbidUpdateTitle;

    /**
     * WebView控件
     */
    protected WinnerWebView webView;

    /**
     * webview请求java代码
     */
    private HsJSConnector jsConnector;

    /**
     * 常规功能
     */
    private JsNormFunction jsFunction;

    /**
     * Written by each 102 request and read by messageHandler, so overlapping requests answer the
     * newest callback id.
     */
    private String jsCallbackId;

    /**
     * 自选股列表
     */
    private ArrayList<CodeInfo> stockList;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onWellebexInitPage() {
        webView = (WinnerWebView) findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 不启用密码功能
        webView.getSettings().setSavePassword(false);
        // The bridges are registered before any content loads, so the first page can call them.
        initJsBridge();
        readIntentExtras();
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed; because handleTitle is sticky, the latest title event is
        // delivered again on resume.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null address loads nothing; an address whose scheme is neither richtext nor http(s) also
     * leaves the view empty.
     */
    protected void loadContent() {
        if (contentUrl != null) {
            // 富文本需先请求正文内容
            if (contentUrl.startsWith("richtext://")) {
                String url = UrlHelper.buildUcUrl("/info/content/get");
                url = String.format("%s?content_id=%s", url, contentUrl.substring(11).replace("?", "&"));
                HttpClient2.get(url, new Callback() {

                    // Runs on an OkHttp thread, so the bundled error page is loaded through
                    // runOnUiThread.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        WinnerHtmlActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                webView.loadUrl("file:///android_asset/web_error/404x.html");
                            }

                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The "content" field is wrapped in a bare html body and loaded with a
                        // null base URL on the UI thread.
                        String text = response.body().string();
                        JSONObject jsonObject = JSONUtils.parseJSONObject(text);
                        String content = JSONUtils.optString(jsonObject, "content");
                        final String html = String.format("<html><body>%s</body></html>", content);
                        WinnerHtmlActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            }

                        });

                    }
                });
            } else if (contentUrl.startsWith("http://") || contentUrl.startsWith("https://")) {
                webView.loadUrl(contentUrl);
            }

        }
    }

    private void readIntentExtras() {
        contentUrl = resolveUrl();
        // Stays false unless the Intent asks for it; when true, createTitleView does not bind the
        // header title to the WebView.
        forbidUpdateTitle = getIntent().getBooleanExtra("forbid_update_title_with_h5", false);
        titleName = getIntent().getStringExtra("title_name");
        // An empty "title_name" falls back to "activity_title_key", which may itself be null.
        if (TextUtils.isEmpty(titleName)) {
            titleName = getIntent().getStringExtra("activity_title_key");
        }
    }

    protected void initJsBridge() {
        // The same webView is passed to both bridges, so both post their replies into one page.
        jsFunction = new JsNormFunction(this, webView);
        jsConnector = new HsJSConnector(webView, this);
        // 向WebView添加JavaScript与Java语言交互的对象类，并声明在JavaScript中的名称
        webView.addJavascriptInterface(jsConnector, "MyWebView");
        webView.addJavascriptInterface(jsFunction, "winner");

    }

    /**
     * 最终确定的url
     */
    protected String resolveUrl() {
        // "key_url" takes priority; "url" is read only when it is empty.
        String url = getIntent().getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        return url;
    }

    /**
     * 创建headerView
     */
    @Override
    protected void createTitleView() {
        if (!"".equals(titleName)) {
            super.createTitleView();
            // The title view is stretched to the full header width.
            ViewGroup.LayoutParams params = mHeaderView.getTitleView().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeaderView.getTitleView().setLayoutParams(params);
            if (!forbidUpdateTitle) {
                // 动态加载标题名
                webView.setTitleView(mHeaderView.getTitleView());
            }
            // Gives JsNormFunction the header so that setNavigationBar requests can change the
            // title.
            jsFunction.setHeaderView(mHeaderView);
        }
        HeaderTypeName returnFrom = new HeaderTypeName("head_btn_back", null);

        HeaderTypeName close = new HeaderTypeName("head_btn_close", null);
        // Buttons are set only when the base class created a header.
        if (mHeaderView != null) {
            mHeaderView.setButtons(0, close, returnFrom);
        }
    }

    @Override
    public void onHeaderClick(String tag) {
        super.onHeaderClick(tag);
        // Close finishes at once, while back goes through exit() and the WebView history.
        if (tag.equals("head_btn_close")) {
            finish();
        }
    }

    @Override
    protected void onSetContentView(Context currentActivity, ViewGroup ll_bk) {
        View.inflate(this, R.layout.winner_html_activity, getMainLayout());
    }

    @Override
    public CharSequence getCustomeTitle() {
        // With no title from the Intent, the app name is shown.
        if (titleName == null) {
            return getResources().getString(R.string.app_name);
        } else {
            return titleName;
        }

    }

    @Override
    public void exit() {
        // Goes back within the WebView while it has history, and leaves the activity only after
        // that.
        if (webView != null && webView.canGoBack()) {
            // 加载之前的页面
            webView.goBack();
        } else {
            super.exit();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void finish() {
        // The cleanup is posted to the UI thread, and stop() discards script replies still queued
        // in JsNormFunction.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                webView.getSettings().setDisplayZoomControls(false);
                if (jsFunction != null) {
                    jsFunction.stop();
                }
            }
        });
        super.finish();

    }

    @Override
    public void onRequest(int eventType, String callbackId, int responseType, String params) {
        // Event 102 answers asynchronously through messageHandler; event 101 opens the detail page
        // directly from the JSON in params.
        if (eventType == 102) {
            jsCallbackId = callbackId;
            stockList = ConfigManager2.getInstance().getLocalStorage().getMyStockInfos();
            RequestHelper.sendQuoteRequest(stockList, new byte[]{1}, messageHandler, null);
        } else if (eventType == 101) {
            JsStockInfo stockInfo = (JsStockInfo) JsStockInfo.fromString(params, JsStockInfo.class);
            openStockDetail(stockInfo);
        }
    }

    /**
     * 启动详情页面
     */
    private void openStockDetail(JsStockInfo stockInfo) {
        // Written with the full class name because the other CodeInfo class is imported in this
        // file.
        com.wellebex.common.model.CodeInfo codeInfo = new com.wellebex.common.model.CodeInfo(stockInfo.getCode(), stockInfo.getMarket());
        Intent intent = new Intent();
        intent.putExtra("stock_key", new Stock(codeInfo));
        ActivityNavigator.startPageWithIntent(this, "", intent);
    }

    /**
     * 自选股行情应答处理
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without an object, or whose object is not an INetworkEvent, are dropped.
            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                QuoteFieldsPacket mkPacket = new QuoteFieldsPacket(event.getMessageBody());// 实时行情信息
                if (mkPacket.getPacket() != null) {
                    ArrayList<PortfilioInfoData> portFilioInfoList = new ArrayList<PortfilioInfoData>();
                    PortfilioInfoList portFilioList = new PortfilioInfoList();
                    // Iterates the list saved by the last 102 request, keeping only the stocks the
                    // packet contains, with the name it reports.
                    for (CodeInfo s : stockList) {
                        if (mkPacket.selectCode(s)) {
                            portFilioInfoList.add(new PortfilioInfoData(s.getCodeType(), s.getCode(), mkPacket.getStockName()));
                        }
                    }
                    portFilioList.setStockList(portFilioInfoList);
                    // The list is sent back as text under the callback id stored by onRequest.
                    if (jsConnector != null) {
                        jsConnector.jsCallback(jsCallbackId, portFilioList.toString());
                    }
                }
            }
        }
    };

    /**
     * 修改获取webView的title信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleTitle(String title) {
        if ("".equals(title)) {
            mHeaderView.setVisibility(View.GONE);
            return;
        }
    }
}
