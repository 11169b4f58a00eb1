/*
 * Lists the sectors related to the current stock in a MarketList. The list is configured from a
 * Bundle built by initTabs on the first onResume and again on the first onResume after any
 * onNewIntent, and every onResume and onPause is forwarded to it. The activity registers with
 * SkinManager when its content is set and unregisters in onDestroy. Its title is fixed and the
 * stock-stepping buttons are hidden.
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

public class StockBlockActivity extends StockQuoteBaseActivity {

    private MarketList marketList;

    /**
     * True at start and again after onNewIntent; it makes onResume run marketList.init, then is
     * cleared.
     */
    private boolean pendingInit = true;

    @Override
    protected void onSetContentView(Context context, ViewGroup vg) {
        // The base onSetContentView is empty, so not calling super loses nothing.
        View.inflate(context, R.layout.market_detail_widget_layout, mLayout.getContent());
        marketList = findViewById(R.id.market_detail_list);
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before init so the list is configured once per launch or new intent, while every
        // resume still reaches the list.
        if (pendingInit) {
            pendingInit = false;
            marketList.init(initTabs());
        }

        marketList.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        marketList.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list is rebuilt from whatever stock holds at the next onResume.
        pendingInit = true;
    }

    private Bundle initTabs() {
        Bundle args = new Bundle();
        // Requires a non-null stock from the base class's "stock_key" extra; the same stock goes
        // under both "market_type" and "code_Info".
        args.putString("market_name", stock.getStockName());
        args.putString("title_name", "关联板块");
        args.putSerializable("market_type", stock);
        args.putSerializable("code_Info", stock);
        args.putInt("title_type", 3);
        args.putInt("request_type", 2);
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
        // Replaces the base refreshTitle entirely, so the global stock list is not consulted and
        // the arrow buttons stay hidden whatever its size.
        titleText.setText("关联板块");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.getDimensionPx(R.dimen.common_headview_title_size));
        titleDownLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }
}
