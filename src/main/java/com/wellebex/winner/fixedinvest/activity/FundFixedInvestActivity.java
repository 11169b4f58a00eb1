/*
 * Shows fixed-investment products as two ViewPager pages, "已定投产品" and "可投产品", kept in step with a
 * scroll tab bar. onWellebexInitPage finds the bar and pager and attaches the page listener.
 * onResume sets the tab labels, links tab checks to pager moves and builds a fresh pair of pages
 * and adapter. The header button opens route "1-21-54-3" with this activity's tag.
 */
package com.wellebex.winner.fixedinvest.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.HsViewPagerAdapter;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.winner.fixedinvest.views.FundFixedInvestPage;
import com.wellebex.winner.fixedinvest.views.FundFixedUnInvestPage;
import com.wellebex.winner.fixedinvest.views.ScrollMenuOldBar;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;

/**
 * 基金定投首页
 *
 */
public class FundFixedInvestActivity extends AbstractTradeActivity {

    private String tag = "FundFixedInvestActivity";
    private ScrollMenuOldBar topBar;
    private ViewPager viewPager;
    private FundFixedInvestPage investPage;
    private FundFixedUnInvestPage unInvestPage;



    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(this, R.layout.stock_tab_activity,
                getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        HeaderTypeName headerbutton = new HeaderTypeName(
                "head_text", getResources().getString(R.string.add));
        mHeaderView.setButtons(1, headerbutton);
    }

    @Override
    public void onHeaderClick(String name) {
        super.onHeaderClick(name);
        // Only the header button created in createTitleView with name "head_text" leads to the add
        // route.
        if ("head_text".equals(name)) {

            Intent intent = new Intent();
            intent.putExtra("TAG", tag);
            ActivityRouter.openActivity(this, "1-21-54-3", intent);
        }
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        topBar = (ScrollMenuOldBar) findViewById(R.id.top_bar);
        topBar.setFocColor(R.color.common_red);

        viewPager = (ViewPager) findViewById(R.id.viewpage);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                topBar.setChecked(i);

                // Reads the page fields at selection time, so it uses the pages made by the latest
                // onResume. Index 0 re-inits the invested page and any other index refreshes the
                // other page.
                if (i == 0) {
                    investPage.init();
                } else {
                    unInvestPage.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The label order must match the order pages are added to viewList, because tab index i
        // moves the pager to page i.
        ArrayList<View> viewList = new ArrayList<View>();
        ArrayList<String> listStr = new ArrayList<String>();
        listStr.add("已定投产品");
        listStr.add("可投产品");
        topBar.setText(listStr);
        topBar.setCheckedListener(new ScrollMenuOnCheckedListenner() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                viewPager.setCurrentItem(i);
            }
        });

        // New page views and a new adapter are made on every resume, replacing those of the last
        // resume.
        investPage = new FundFixedInvestPage(this);
        viewList.add(investPage);

        unInvestPage = new FundFixedUnInvestPage(this);
        viewList.add(unInvestPage);

        HsViewPagerAdapter adapter = new HsViewPagerAdapter();
        adapter.setPageList(viewList);
        viewPager.setAdapter(adapter);
    }

}
