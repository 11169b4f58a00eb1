/*
 * Shows the detail list for a sector stock in a MarketList, titled with that stock's name. It
 * works like the related-sector page: the list is configured from initTabs on the first onResume
 * and again after onNewIntent, resume and pause are passed on to it, and the activity is
 * registered with SkinManager from content creation until onDestroy. Its Bundle differs in
 * title_type and request_type and carries no title_name.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.view.MarketList;
import com.wellebex.winner.skin_module.SkinManager;

public class StockBlockDetailActivity extends StockQuoteBaseActivity {

    private MarketList marketList;

    /**
     * Makes onResume call marketList.init; set at start and by onNewIntent, cleared once init
     * runs.
     */
    private boolean pendingInit = true;

    @Override
    protected void onSetContentView(Context context, ViewGroup vg) {
        View.inflate(context, R.layout.market_detail_widget_layout, mLayout.getContent());
        marketList = (MarketList) findViewById(R.id.market_detail_list);
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingInit) {
            pendingInit = false;
            // initTabs reads the stock name, so stock must already be set by the base class.
            marketList.init(this.initTabs());
        }

        marketList.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        marketList.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilding waits for the next onResume, which Android runs after delivering a new
        // intent.
        pendingInit = true;
    }

    private Bundle initTabs() {
        Bundle args = new Bundle();
        args.putString("market_name", stock.getStockName());
        args.putSerializable("market_type", stock);
        args.putInt("title_type", 0);
        args.putInt("request_type", 4);
        // The same stock object goes under both "market_type" and "code_Info".
        args.putSerializable("code_Info", stock);
        return args;
    }

    @Override
    protected void onPrevStockSelected(Stock selectedStock) {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onNextStockSelected(Stock selectedStock) {

    }

    @Override
    protected void refreshTitle() {
        // Overrides the base refreshTitle, so the stock-list check and the name-plus-code title
        // are skipped and only the plain stock name is shown.
        titleText.setText(stock.getStockName());
        titleDownLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.getDimensionPx(R.dimen.common_headview_title_size));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregisterActivity(this);
    }
}
