/*
 * Builds a tab page that holds a single market detail list for one fixed market, configured
 * through a Bundle of string, int, byte and serializable parameters. Page resume, pause and skin
 * changes are passed on to that list widget. Because it extends TimerTabPage, resuming also starts
 * the server-time refresh timer, but this page's refresh callback does nothing.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.view.MarketDetailWidget;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 科创版首页
 */
public class KcbMainPage extends TimerTabPage{
    private LinearLayout contentLayout;
    private MarketDetailWidget marketDetailWidget;

    public KcbMainPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initContent() {
        inflate(getContext(), R.layout.view_vertical, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        Bundle params = new Bundle();
        params.putInt("title_type", 0);
        params.putInt("request_type", 0);
        params.putString("market_name", "科创版");
        params.putSerializable("market_type", new QuoteMarket(0x1106));
        params.putInt("sequence_id", -1);
        params.putByte("updown_type", (byte) 1);
        // This second put under "request_type" replaces the 0 stored above, so the widget reads 8
        // for that key.
        params.putInt("request_type", 8);
        params.putInt("headview_flag",0);
        marketDetailWidget = new MarketDetailWidget(getContext(), "", params);
        contentLayout.addView(marketDetailWidget.getView());
        // Registration here, and again after every skin change, keeps this page in the skin
        // manager's set so it receives later onSkinChanged calls.
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onRefreshDue() {
    }

    @Override
    protected void onPageResume(){
        super.onPageResume();
        marketDetailWidget.onResume();
    }

    @Override
    protected void onPagePause(){
        super.onPagePause();
        marketDetailWidget.onPause();
    }

    @Override
    public void onSkinChanged() {
        // The widget is only created in initContent, so a skin change that arrives before the
        // content exists is skipped instead of throwing.
        if (marketDetailWidget != null){
            marketDetailWidget.skinChanged();
        }
        SkinManager.getInstance().registerActivity(this);
    }
}
