/*
 * Shows SHVoteWithDrawPage as the only page in a pager, reusing the tab layout with its tab bar
 * hidden. onDestroy releases the page before the parent's teardown.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class SHVoteWithdrawActivity extends AbstractTradeActivity {

    /** 中间viewpage主体布局 */
    private TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // With a single page there is nothing to switch, so the tab bar is hidden.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        List<TabPage> list = new ArrayList<TabPage>();
        // Passes no controller, because there are no other tabs to switch to.
        list.add(new SHVoteWithDrawPage(this, null));
        TabPageAdapter tempPageAdapter = new TabPageAdapter(list);
        // Page 0 is prepared before the adapter is attached.
        tempPageAdapter.preparePage(0);
        tabPager.setAdapter(tempPageAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the current page and then all pages before the parent's teardown, matching
        // SHStockTabActivity.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.releasePage(tabPager.getCurrentItem());
        adapter.releaseAll();
        super.onDestroy();
    }

}
