/*
 * Hosts a web view whose address comes from the server configuration under a fixed key, labelled
 * with a fixed tag, and passes page resume and pause on to it. Skin changes only re-register the
 * page with the skin manager, so the web content itself is not restyled here.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.HT.HTGeneralWebview;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

public class MarketInfoPage extends TimerTabPage {
    private LinearLayout contentLayout;
    private HTGeneralWebview webview;
    public MarketInfoPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initContent() {
        inflate(getContext(), R.layout.view_vertical, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
        Bundle params = new Bundle();
        // The address is read once, when the content is built, so a configuration change later
        // only shows after the page is rebuilt.
        params.putString("url", serviceConfig.getUrl("ht_web_market_info_url"));
        params.putString("tag", "市场资讯");

        webview = new HTGeneralWebview(getContext(), "", params);
        contentLayout.addView(webview.getView());
        SkinManager.getInstance().registerActivity(this);
    }

    /**
     * Left empty: the inherited timer still runs while the page is shown, but the web view is
     * never reloaded by it.
     */
    @Override
    protected void onRefreshDue() {
    }

    @Override
    protected void onPageResume(){
        super.onPageResume();
        webview.onResume();
    }

    @Override
    protected void onPagePause(){
        super.onPagePause();
        webview.onPause();
    }

    @Override
    public void onSkinChanged() {
        SkinManager.getInstance().registerActivity(this);
    }

}
