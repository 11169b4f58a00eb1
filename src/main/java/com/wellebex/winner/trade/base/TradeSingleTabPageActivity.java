/*
 * Hosts a single TabPage, supplied by the subclass through createTabPage, in a TabViewPager. The
 * page is attached to this Activity and wrapped in a TabPageAdapter. onResume always selects that
 * page, and onDestroy deactivates it and destroys the adapter before the Activity is torn down.
 */
package com.wellebex.winner.trade.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TradeSingleTabPageActivity extends AbstractTradeActivity {

    protected TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentView) {
        View.inflate(context, R.layout.single_tab_page_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List<TabPage> tabList = new ArrayList<TabPage>();
        TabPage customTabPage = createTabPage();
        // The adapter is created and set only when the subclass returns a page.
        if (customTabPage != null) {
            customTabPage.attach(this);
            tabList.add(customTabPage);
            TabPageAdapter adapter = new TabPageAdapter(tabList);
            tabPager.setAdapter(adapter);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reselects the only page without animation each time the screen resumes.
        tabPager.setCurrentItem(0, false);
    }

    @Override
    protected void onDestroy() {
        // Relies on the adapter set in onWellebexInitPage; the current page is deactivated before
        // the adapter is destroyed, and both run before super.onDestroy.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();

        adapter.deactivate(tabPager.getCurrentItem());

        adapter.destroy();

        super.onDestroy();
    }

    protected abstract TabPage createTabPage();
}
