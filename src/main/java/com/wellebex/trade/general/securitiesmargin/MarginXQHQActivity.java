/*
 * Hosts a single MarginXQHQPage in a TabViewPager taken from a shared tab layout, with the tab
 * strip hidden because there is only one page. The page is built and attached to this activity in
 * onWellebexInitPage, reselected in onResume, and torn down through the adapter in onDestroy.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.page.MarginXQHQPage;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class MarginXQHQActivity extends AbstractTradeActivity {

    private TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List<TabPage> listPage = new ArrayList<TabPage>();
        // attachActivity links the page to this activity before the adapter that displays it is
        // created.
        TabPage page = new MarginXQHQPage(this, null);
        page.attachActivity(this);
        listPage.add(page);

        TabPageAdapter tbAdapter = new TabPageAdapter(listPage);
        tabPager.setAdapter(tbAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selects the only page, without a scroll animation, each time the activity returns to the
        // foreground.
        tabPager.setCurrentItem(0, false);
    }

    @Override
    protected void onDestroy() {
        // The current page is destroyed and the adapter cleared before super.onDestroy runs. The
        // cast relies on the adapter set in onWellebexInitPage.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.destroyPage(tabPager.getCurrentItem());
        adapter.clear();
        super.onDestroy();
    }

}
