/*
 * Hosts a single SHCompanyWithDrawPage in a TabViewPager with its tab strip hidden.
 * onWellebexInitPage builds the one-page adapter. onDestroy pauses the current page and destroys
 * all pages before the activity's own teardown.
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
 * 沪企业行为撤单界面<br/>
 */
public class SHCompanyWithdrawActivity extends AbstractTradeActivity {
    private TabViewPager tabViewPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The tab strip is hidden because only one page is ever added.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabViewPager = (TabViewPager) findViewById(R.id.tab_pager);
        List pages = new ArrayList<>();

        pages.add(new SHCompanyWithDrawPage(this, null));

        TabPageAdapter pageAdapter = new TabPageAdapter(pages);
        // Index 0 is the only valid page in this adapter.
        pageAdapter.setCurrentIndex(0);
        tabViewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Assumes onWellebexInitPage has run, so tabViewPager and its adapter exist. The current
        // page is paused before all pages are destroyed.
        TabPageAdapter adapter = (TabPageAdapter) tabViewPager.getAdapter();
        adapter.pausePage(tabViewPager.getCurrentItem());
        adapter.destroyPages();
        super.onDestroy();
    }
}
