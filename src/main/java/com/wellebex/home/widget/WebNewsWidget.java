/*
 * Shows the home-page key-news reminder as an embedded web page and opens stock pages from it.
 * getView sets up the WinnerWebView and a JavaScript bridge. Through the bridge the page can
 * report its height, which is applied via networkCallback, or ask for a stock by code; that sends
 * a query whose reply reaches networkCallback and opens the stock's detail page. loadUrl reloads
 * the page only while needsRefresh is set: initially, after a skin change, and once the
 * five-minute timer has fired.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.inter.PullRefresh;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.home.R;
import com.wellebex.home.util.RequestSender;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.webview.HtmlObject;
import com.wellebex.webview.deprecated.WinnerWebView;
import com.wellebex.webview.hybrid.CallBack;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 要闻提醒
 * 要闻提醒模块 用Webview来实现。
 */
public class WebNewsWidget extends ShortcutEntryView implements PullRefresh {
    private WinnerWebView webView;
    /**
     * 999 identifies the timer message, and the refresh interval of 300000 ms is five minutes.
     */
    private final int refreshWhat = 999;
    private int refreshInterval = 300000;
    private boolean needsRefresh = true;

    //刷新延时器
    private Handler refreshHandler = new Handler() {
        // Only marks the page as stale; the reload waits for the next OnResume or skin change. The
        // no-argument constructor binds this handler to the looper of the thread that creates the
        // widget.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                needsRefresh = true;
            }

        }
    };

    public WebNewsWidget(Activity activity, Handler mHandler) {
        super(activity, mHandler);
        this.activity = activity;
    }

    private NetworkEventHandler networkCallback = new NetworkEventHandler() {

        // Only function id 200 replies are handled. The first record's code, type and half-width,
        // trimmed name fill a new Stock, which is opened as "stock_key"; a reply without records
        // opens nothing.
        @Override
        public void hsHandleMessage(Message msg) {
            if (msg.obj == null)
                return;
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent netEventParam = (INetworkEvent) msg.obj;
                if (netEventParam.getFunctionId() == 200) {
                    StockInfoPacket packet = new StockInfoPacket(netEventParam.getMessageBody());
                    if (packet.moveNext()) {
                        Stock stock = new Stock();
                        stock.setCode(packet.getStockCode());
                        stock.setCodeType((int) packet.getStockType());
                        stock.setStockName(CommonUtils.toHalfWidth(packet.getStockName()).trim());

                        Intent nPageIntent = new Intent();
                        nPageIntent.putExtra("stock_key", stock);
                        ActivityNavigator.startPageWithIntent(activity, "", nPageIntent);
                    }
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };

    @Override
    public void OnCreate() {

    }

    @Override
    public void getView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View result = inflater.inflate(R.layout.news_layout_widget, container);
        // Logs statistic event 10011, then opens the full news page built with key 0, with a
        // visible title taken from new_tip_top.
        result.findViewById(R.id.news_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> stat = new HashMap<String, Object>();
                stat.put("param1", "");
                HsStatisticManager.getInstance().onEvent(WebNewsWidget.this.activity, 10011, stat);
                Intent nPageIntent = new Intent();
                String url = BusinessUrlUtil.buildUrl(activity, UrlConstants.homeNewsTipUrl, null);
                nPageIntent.putExtra("url", buildMoreUrl(url, 0));
                nPageIntent.putExtra("no_title", false);
                nPageIntent.putExtra("title_name", activity.getResources().getString(R.string.new_tip_top));
                ActivityNavigator.startPageWithIntent(WebNewsWidget.this.activity, "", nPageIntent);
            }
        });
        webView = (WinnerWebView) result.findViewById(R.id.winner_webview);

        Bundle webViewParam = new Bundle();
        webViewParam.putString("title_name", activity.getResources().getString(R.string.new_tip_top));
        webViewParam.putBoolean("no_title", true);
        webView.setWebViewTag(webViewParam);
        // Page scripts reach this object under the name "egos". WebView calls these methods on a
        // background thread, so height changes are posted through networkCallback instead of being
        // applied directly.
        webView.addJavascriptInterface(new HtmlObject(new CallBack() {
            @Override
            public void OnHeightChange(final int height) {
                networkCallback.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setWebViewHeight(height);
                    }
                });
            }

            @Override
            public void forwardByCode(String code, String extra) {
                RequestSender.sendQuery(networkCallback, 0L, code);
            }

        }), "egos");
    }

    /**
     * The URL comes back unchanged when CommonUtils.isConfigValueEmptyK is true. Otherwise the
     * night skin turns ".html" into "_black.html" and appends "&t=black". Key 0 then either
     * appends "&sxmore=1" or turns "moreflag=0" into "moreflag=1"; any other key keeps the result.
     * Example: "news.html?a=1" in night skin with key 1 becomes "news_black.html?a=1&t=black".
     */
    private String buildMoreUrl(String url, int key) {
        if (CommonUtils.isConfigValueEmptyK()) {
            return url;
        }
        String temp = url;
        if (SkinManager.getInstance().isCurrentSkin("night")) {
            temp = url.replace(".html", "_black.html");
            temp += "&t=black";
        }

        switch (key) {
            case 0: {
                if (CommonUtils.isConfigValueEmptyC()) {
                    url = temp + "&sxmore=1";
                } else {
                    url = temp.replace("moreflag=0", "moreflag=1");
                }
                break;
            }
            case 1:
            default: {
                url = temp;
                break;
            }
        }
        return url;
    }

    @Override
    public void OnResume() {
        loadUrl();
    }

    /**
     * Each load clears the flag and schedules one more timer message without removing any pending
     * ones, so after a skin change an older message can mark the page stale in less than five
     * minutes.
     */
    private void loadUrl() {
        if (needsRefresh) {

            String url = BusinessUrlUtil.buildUrl(activity, UrlConstants.homeNewsTipUrl, null);
            webView.loadPage(buildMoreUrl(url, 1));
            needsRefresh = false;
            refreshHandler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);
        }
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        // Forces an immediate reload, so the day or night URL variant from buildMoreUrl matches
        // the new skin.
        needsRefresh = true;
        loadUrl();
    }

    @Override
    public void onRefresh() {
        // Retries the web view's load directly, without checking needsRefresh or restarting the
        // timer.
        webView.retryLoad();
    }
}
