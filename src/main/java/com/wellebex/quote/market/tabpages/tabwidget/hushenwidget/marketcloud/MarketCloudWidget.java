/*
 * Shows a market cloud web page inside a quote tab widget. The constructor sets up the WebView
 * once, with its clients, a JavaScript bridge and a title bar whose more button opens the full
 * page in a separate screen. loadCloudUrl builds the embedded page's URL from parameters cached
 * under market_param_data and from the current day or night skin, and it runs on every onResume
 * and every skinChanged. The server config key isee_market_cloud supplies the base URL; when that
 * URL is blank, neither the loading nor the more button does anything.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.marketcloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.WinnerDataCache;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.webview.JsNormFunction;
import com.wellebex.webview.TitleChromeClient;
import com.wellebex.webview.WinnerWebView;
import com.wellebex.webview.WinnerWebViewClient;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 行情云组件
 *
 */
public class MarketCloudWidget extends WidgetInterface {

    private CommonLabelTitleView1 titleView;
    private WinnerWebView webView;
    private JsNormFunction jsFunction;
    /**
     * Cache obtained from ConfigManager2.getCloudManager; loadCloudUrl reads the saved filter
     * parameters from it.
     */
    private WinnerDataCache dataCache;

    public MarketCloudWidget(Context context) {
        super(context);
        dataCache = ConfigManager2.getInstance().getCloudManager();
        /*
        添加行情云组件的标题
         */
        titleView = findViewById(R.id.title_layout);
        titleView.getTitleTv().setText("");
        webView = findViewById(R.id.cloud_webview);
        webView.setWebViewClient(new WinnerWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent.concat(""));

        titleView.getLoadMoreIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is fetched on each click rather than at construction, so a server config
                // change is picked up; the style is then appended as the first query parameter,
                // starting with a question mark.
                String url = ConfigManager2.getInstance().getServerConfig().getUrl("isee_market_cloud");
                if(CommonUtils.isBlank(url)) {
                    return;
                }

                if (SkinManager.getInstance().isCurrentSkin("night")) {
                    url += "?style=night";
                } else {
                    url += "?style=day";
                }

                Intent tIntent = new Intent();
                tIntent.putExtra("url", url);
                tIntent.putExtra("no_title", false);
                tIntent.putExtra("title_name", "");
                ActivityNavigator.openPage(MarketCloudWidget.this.getContext(), "", tIntent);
            }
        });

        initJsBridge();
    }

    private void initJsBridge() {
        jsFunction = new JsNormFunction(getContext(), webView);
        // Page scripts reach jsFunction through the global name winner.
        webView.addJavascriptInterface(jsFunction, "winner");
    }

    /**
     * Runs loadCloudUrl each time the widget resumes, so the page is rebuilt from the current
     * cache and skin.
     */
    @Override
    public void onResume() {
        loadCloudUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_cloud_layout;
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        if (SkinManager.getInstance().isCurrentSkin("night")) {
            titleView.setBackgroundColor(getResources().getColor(R.color.skin_c8_d8_night));
            webView.setBackgroundColor(getResources().getColor(R.color.skin_c8_d8_night));

        } else {
            titleView.setBackgroundColor(getResources().getColor(R.color.skin_c8_d8_day));
            webView.setBackgroundColor(getResources().getColor(R.color.skin_c8_d8_day));
        }
        // Reloading after the colour change gives the embedded page the new style parameter.
        loadCloudUrl();
    }

    private void loadCloudUrl() {
        // Each filter defaults to "0"; if parsing throws partway, the fields read before the
        // failure keep their parsed values and the rest stay "0".
        String range = "0";
        String dimension = "0";
        String industry = "0";
        String quantity = "0";
        String marketParamData = (String) dataCache.get("market_param_data");
        if (!CommonUtils.isBlank(marketParamData)) {
            try {
                JSONObject jsonObject = JSONUtils.parseJSONObject(marketParamData);
                range = jsonObject.getString("range");
                dimension = jsonObject.getString("dimension");
                industry = jsonObject.getString("industry");
                quantity = jsonObject.getString("quantity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String lastUrl = ConfigManager2.getInstance().getServerConfig().getUrl("isee_market_cloud");
        if (CommonUtils.isBlank(lastUrl)) {
            return;
        }

        // Example: with nothing cached and the day skin, the result is base +
        // ?broker=gd&height=262&range=0&dimension=0&industry=0&quantity=0&firstLoad=true&style=day.
        String url = lastUrl +
                "?broker=gd" +
                "&height=" +
                262 +
                "&range=" + range +
                "&dimension=" + dimension +
                "&industry=" + industry +
                "&quantity=" + quantity +
                "&firstLoad=true";

        if (SkinManager.getInstance().isCurrentSkin("night")) {
            url += "&style=night";
        } else {
            url += "&style=day";
        }
        webView.loadUrl(url);
        webView.loadUrl("javascript:window.location.reload( true )");
    }
}
