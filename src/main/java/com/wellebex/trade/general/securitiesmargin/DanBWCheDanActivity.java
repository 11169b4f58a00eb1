/*
 * Hosts a single DanBWCheDanPage in a tab pager with the tab strip hidden, and adds a refresh
 * button to the header. Pressing refresh calls the page's onResume, which DanBWCheDanPage
 * redeclares so this activity can call it.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class DanBWCheDanActivity extends AbstractTradeActivity {
    private TabPage tabPage;
    private TabViewPager tabPager;

    @Override
    protected void onSetContentView(Context context, ViewGroup aViewGroup) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // The tab strip is hidden because the pager holds only one page.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        List<TabPage> ls = new ArrayList<TabPage>();

        tabPage = new DanBWCheDanPage(this, null);
        ls.add(tabPage);

        TabPageAdapter pagerAdapter = new TabPageAdapter(ls);
        // Index 0 is the only page.
        pagerAdapter.setSelectedIndex(0);

        tabPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHeaderClick(String key) {
        super.onHeaderClick(key);
        if ("head_btn_refresh".equals(key)) {
            // tabPage stays null until onWellebexInitPage has run.
            if (tabPage != null) {
                ((DanBWCheDanPage) tabPage).onResume();
            }
        }
    }


    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Registers the refresh button under the key "head_btn_refresh", which onHeaderClick
        // matches.
        mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null));
    }
}
