/*
 * Hosts a MarketMonitorListView as the page content: monitoring starts on resume and stops on
 * stop, so push registration lasts only while the page is in the foreground. The title is cleared,
 * the header buttons are hidden, swipe is disabled, and selecting the previous or next stock does
 * nothing.
 */
package com.wellebex.quote.market.monitor;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.StockQuoteBaseActivity;
import com.wellebex.winner.skin_module.SkinManager;

public class MarketMonitorMainActivity extends StockQuoteBaseActivity {

    protected MarketMonitorListView listView;

    @Override
    protected void onPrevStockSelected(Stock currentStock) {

    }

    @Override
    protected void onSetContentView(Context newBase, ViewGroup mainLayout) {
        // The list view is built with the context passed in and added to getMainLayout().
        listView = new MarketMonitorListView(newBase);
        getMainLayout().addView(listView);
    }

    @Override
    protected void refreshTitle() {
        titleText.setText("");
        // The size is given in pixels, read from the header title dimension resource.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionPx(R.dimen.common_headview_title_size));
        titleDownLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        SkinManager.getInstance().refreshView(getMainLayout());
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onNextStockSelected(Stock currentStock) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the whole list, replacing the items gathered before the last stop.
        listView.startMonitoring();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listView.stopMonitoring();
    }
}
