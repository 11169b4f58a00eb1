/*
 * Hosts a single HKFractionSellPage in a tab pager with the tab strip hidden, so the screen shows
 * one page. The page is built once during init and reset to the first item on each resume. It is
 * deactivated and destroyed before the activity itself is.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class HKFractionSellActivity extends AbstractTradeActivity {
    private TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentLayout) {

        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List list = new ArrayList<>();
        HKFractionSellPage page = new HKFractionSellPage(this, null);
        page.setActivity(this);
        list.add(page);

        TabPageAdapter adapter = new TabPageAdapter(list);
        tabPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Selects item 0 without animation each time the screen comes back.
        tabPager.setCurrentItem(0, false);

    }

    @Override
    protected void onDestroy() {
        // The page is deactivated and then destroyed before super.onDestroy, while the pager and
        // its adapter are still attached.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.deactivatePage(tabPager.getCurrentItem());
        adapter.destroyAll();
        super.onDestroy();
    }
}
