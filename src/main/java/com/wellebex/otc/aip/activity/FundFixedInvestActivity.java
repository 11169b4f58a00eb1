/*
 * Hosts two page views, one for invested products and one for products open to investment, in a
 * ViewPager behind a sliding tab strip, plus a header button that opens another screen.
 * onWellebexInitPage creates both pages and wires the adapter and tabs. onTabSelect records the
 * chosen index in currentTab, and pageSelect calls onPageShow on the matching page. pageSelect
 * also runs on every onResume, so the current page is told it is shown again when the user
 * returns.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.HsViewPagerAdapter;
import com.wellebex.otc.R;
import com.wellebex.otc.view.FundFixedInvestPage;
import com.wellebex.otc.view.FundFixedUnInvestPage;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class FundFixedInvestActivity extends AbstractTradeActivity implements OnTabSelectListener {
    private ArrayList<View> pages;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FundFixedInvestPage investPage;
    private FundFixedUnInvestPage unInvestPage;
    /**
     * Starts at 0, so the first page gets onPageShow on the first onResume; only onTabSelect
     * changes it.
     */
    private int currentTab;
    private String tagName = "FundFixedInvestActivity";

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(this, R.layout.otc_aip_tab_activity, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The header button's id "head_text" is what onHeaderClick matches on.
        HeaderTypeName buttonHead = new HeaderTypeName("head_text", getResources().getString(R.string.add));
        this.mHeaderView.setButtons(1, buttonHead);
    }

    @Override
    public void onHeaderClick(String id) {
        super.onHeaderClick(id);
        if ("head_text".equals(id)) {
            Intent intent = new Intent();
            // The TAG extra carries this activity's tag name to the screen being opened.
            intent.putExtra("TAG",  tagName);
            // Opens the screen routed as "1-21-54-4" with the Intent carrying TAG.
            ActivityRouter.openActivity(this, "1-21-54-4", intent);
        }
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        tabLayout = (SlidingTabLayout) findViewById(R.id.top_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        pages = new ArrayList<View>();

        // 已定投产品
        investPage = new FundFixedInvestPage(this);
        pages.add(investPage);

        // 可定投产品
        unInvestPage = new FundFixedUnInvestPage(this);
        pages.add(unInvestPage);

        HsViewPagerAdapter viewPagerAdapter = new HsViewPagerAdapter();
        viewPagerAdapter.setPageList(pages);

        List<TabEntity> tabEntities = new ArrayList<>();
        TabEntity tab = new TabEntity();
        tab.setTabTitle("已定投产品");
        tabEntities.add(tab);
        tab = new TabEntity();
        tab.setTabTitle("可定投产品");
        tabEntities.add(tab);
        viewPager.setAdapter(viewPagerAdapter);

        // Tab i maps to page i, so the tab titles must follow the order the pages were added.
        tabLayout.setViewPager(viewPager, tabEntities);
        // Without this listener, tab switches would not update currentTab or call onPageShow.
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // investPage and unInvestPage must exist by now, or pageSelect throws a
        // NullPointerException.
        pageSelect();
    }

    @Override
    public void onTabSelect(int position, View v) {
        currentTab = position;
        pageSelect();
    }

    @Override
    public void onTabReselect(int i, View view) {

    }

    /**
     * Any index other than 0 or 1 does nothing.
     */
    public void pageSelect() {
        if (currentTab == 0) {
            investPage.onPageShow();
        } else  if (currentTab == 1) {
            unInvestPage.onPageShow();
        }
    }
}
