/*
 * Hosts a WinnerWebView page loaded from the configured store list URL, with a title bar and a
 * JavaScript bridge wired together. Page scripts call the SxJsFunction object, which forwards work
 * to SxJsNative as its listener. When that work finishes, the loadUrlRefresh methods look up the
 * stored callback by request id and run it inside the page. Lifecycle calls are forwarded to the
 * web view and to page statistics under the id "1-50".
 */
package com.wellebex.sx.finance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.webview.WinnerWebView;
import com.wellebex.webview.sx.SxJsFunction;
import com.wellebex.webview.sx.SxJsNative;
import com.wellebex.webview.sx.SxWinnerHtmlHeadView;

public class SxWinnerHtmlView extends BaseView{

    private WinnerWebView webView;
    private SxJsFunction jsFunction;
    private SxJsNative jsNative;
    private SxWinnerHtmlHeadView headView;

    public SxWinnerHtmlView(Context context, String pageId, Bundle bundle) {
        super(context, pageId, bundle);
        init();
    }

    @Override
    protected void init() {
        container = (LinearLayout) inflater.inflate(com.wellebex.winner.trade.R.layout.sx_winner_html_activity, null);
        webView = (WinnerWebView) findViewById(com.wellebex.winner.trade.R.id.web_view);
        // Pages are always fetched from the network instead of the web view cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        headView = (SxWinnerHtmlHeadView) findViewById(com.wellebex.winner.trade.R.id.winner_html_title);
        headView.setNeedImmersive(true);

        headView.setWebView(webView);
        // Both bridge objects cast context to Activity, so this view must be created with an
        // Activity context or these casts throw.
        jsFunction = new SxJsFunction((Activity) context,webView);
        jsNative = new SxJsNative((Activity) context,headView);
        jsFunction.setJsFunctionListener(jsNative);
        // Page scripts reach jsFunction as the global object named action.
        webView.addJavascriptInterface(jsFunction, "action");
        setupTitleListener();

        String url = ConfigManager2.getInstance().getServerConfig().getUrl("store_list_url");

        String hsAPPVersionUrl = "7.0.0.1";
        // Appends appversion as a query parameter, joining with & when the URL already has a
        // query: list?a=1 becomes list?a=1&appversion=..., and list becomes list?appversion=....
        String replacedUrl = url.contains("?") ? (url+"&appversion="+hsAPPVersionUrl) : (url+"?appversion="+hsAPPVersionUrl);
        webView.loadUrl(replacedUrl);

    }

    private void setupTitleListener() {
        headView.setWinnerHtmlTitleViewListener(new SxWinnerHtmlHeadView.WinnerHtmlTitleViewListener() {
            @Override
            public void childViewClick(Object object) {
                // Whatever the title bar passes is loaded as a URL through its toString.
                webView.loadUrl(object.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        HsStatisticManager.getInstance().onPageStart(context,"1-50");
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        HsStatisticManager.getInstance().onPageEnd(context,"1-50");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first goes back through the web view history, and only when there is no history
        // does the base class handle it.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadUrlRefresh(int requestId) {
        // CALLBACK_CODE_NULL marks a request with no page callback, so nothing is run.
        if (requestId == SxJsFunction.CALLBACK_CODE_NULL) {
            return;
        }
        String url = jsFunction.getJsCallbackFunction(requestId);
        webView.loadUrl(url);
    }

    @Override
    public void loadUrlRefresh(int requestId, int errCode, String result) {
        if (requestId == SxJsFunction.CALLBACK_CODE_NULL) {
            return;
        }
        String fun = jsFunction.getJsCallbackFunction(requestId);
        JSONObject jsonObject = null;
        String funcStr = "";
        try {
            // The stored callback is JSON naming the page function under func; that key is removed
            // and the outcome added, so {"func":"cb","id":1} with errCode 0 and result ok becomes
            // the script javascript:cb({...}); whose object holds id, errCode 0 and result ok.
            jsonObject = new JSONObject(fun);
            funcStr = jsonObject.getString("func");
            jsonObject.remove("func");
            jsonObject.put("errCode", errCode);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        // If parsing failed or func was missing or blank, funcStr stays empty and no script is
        // loaded.
        if (!CommonUtils.isBlank(funcStr) && jsonObject != null) {
            StringBuffer stringBuffer = new StringBuffer("javascript:");
            stringBuffer.append(funcStr).append("(").append(jsonObject.toString()).append(");");
            webView.loadUrl(stringBuffer.toString());
        }
    }
}
