/*
 * Hosts one limit-buy order page inside a tab pager whose tab strip is hidden. Setup builds a
 * LimitBuyPage and passes it the stock from the launching intent, wrapped in a new Bundle. It then
 * installs the page through a TabPageAdapter. The resume, pause and destroy callbacks reach the
 * page through that adapter, so they rely on setup having already assigned the pager.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyActivity extends AbstractTradeActivity {

    /**
     * Assigned during page setup, and reassigned by LimitSellActivity; onResume, onPause and
     * onDestroy dereference it and cast its adapter to TabPageAdapter.
     */
    TabViewPager viewPager;

    @Override
    protected void onWellebexInitPage() {

        super.onWellebexInitPage();
        // The pager holds a single page, so the tab strip has nothing to switch between.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        viewPager = (TabViewPager) findViewById(R.id.tab_pager);
        List data = new ArrayList<>();
        final LimitBuyPage buyPage = new LimitBuyPage(this, null);
        Stock stock = (Stock) getIntent().getSerializableExtra("stock_key");
        // Only a non-null stock is forwarded; without one the page gets no bundle at all.
        if (stock != null) {
            Bundle intentBundle = new Bundle();
            intentBundle.putSerializable("stock_key", stock);

            buyPage.setBundle(intentBundle);
        }
        buyPage.setActivity(this);
        data.add(buyPage);
        TabPageAdapter adapter = new TabPageAdapter(data);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }



    @Override
    public void onResume() {
        super.onResume();
        // Index 0 is the only page this activity adds; false skips the scroll animation.
        viewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TabPageAdapter) viewPager.getAdapter()).pausePage(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        ((TabPageAdapter) viewPager.getAdapter()).destroyPages();
        // The pages are destroyed while the activity is still intact, before the superclass
        // teardown runs.
        super.onDestroy();
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Falls back to the fixed buy caption when the title_name extra is missing or blank.
        return CommonUtils.isBlank(getIntent().getStringExtra("title_name")) ? "限价买入" : getIntent().getStringExtra("title_name");
    }

}
