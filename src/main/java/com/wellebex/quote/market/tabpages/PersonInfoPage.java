/*
 * Hosts a web view for a personalised information page whose address StockUrlFormatter builds from
 * a configuration key, and passes page resume and pause on to the web view. Skin changes only
 * re-register the page with the skin manager.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.utils.StockUrlFormatter;
import com.wellebex.quote.view.HT.HTGeneralWebview;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

public class PersonInfoPage extends TimerTabPage {
    private LinearLayout contentLayout;
    private HTGeneralWebview webview;
    public PersonInfoPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initContent() {
        inflate(getContext(), R.layout.view_vertical, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        Bundle params = new Bundle();
        // The address is built once, when the content is built, with no stock passed as the third
        // argument; a later change only shows after the page is rebuilt.
        params.putString("url", StockUrlFormatter.formatStockUrl(getContext(), "ht_web_person_info_url",null));
        params.putString("tag", "个性资讯");

        webview = new HTGeneralWebview(getContext(), "", params);
        contentLayout.addView(webview.getView());
        SkinManager.getInstance().registerActivity(this);
    }

    /**
     * Left empty: the inherited refresh timer does not reload the web view.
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
