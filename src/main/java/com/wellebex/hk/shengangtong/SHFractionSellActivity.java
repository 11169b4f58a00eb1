/*
 * Hosts one SHFractionSellPage in a TabViewPager with the tab strip hidden, and the page gets a
 * reference to this activity through setActivity. Each resume returns the pager to page 0.
 * onDestroy pauses the current page and destroys all pages before the activity's own teardown.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪港通零股买卖界面<br/>
 */
public class SHFractionSellActivity extends AbstractTradeActivity {
    private TabViewPager tabViewPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabViewPager = (TabViewPager) findViewById(R.id.tab_pager);
        List pages = new ArrayList<>();
        SHFractionSellPage hkShouGoPage = new SHFractionSellPage(this, null);
        // The page receives this activity through setActivity before it is placed in the adapter.
        hkShouGoPage.setActivity(this);
        pages.add(hkShouGoPage);

        TabPageAdapter pageAdapter = new TabPageAdapter(pages);
        tabViewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen always selects page 0, the only
        // page.
        tabViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onDestroy() {
        // Assumes onWellebexInitPage set the adapter. The current page is paused first, then every
        // page is destroyed, before the activity itself.
        TabPageAdapter adapter = (TabPageAdapter) tabViewPager.getAdapter();
        adapter.pausePage(tabViewPager.getCurrentItem());
        adapter.destroyPages();
        super.onDestroy();
    }

}
