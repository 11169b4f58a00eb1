/*
 * Hosts two ranked pages in a ViewPager under a sliding tab bar, each page an InnHighLowFragment
 * for one RankListModel. The list's skin and timer hooks are forwarded to the pager adapter, which
 * reskins every tracked page or reloads only the page on screen.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class InnHighLowWidget extends WidgetInterface {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private InnHighLowAdapter pagerAdapter;

    private List<TabEntity> indicators;
    private List<RankListModel> rankModels;
    public InnHighLowWidget(Context context) {
        super(context);
        // Runs after the superclass constructor has inflated the layout, so both views can be
        // found.
        findViews();
        setupTabs();
    }

    private void setupTabs() {
        //注入标签内容
        rankModels = new ArrayList<>();
        indicators = new ArrayList<>();
        TabEntity tabEntity = new TabEntity();
        // rankModels and indicators are filled in step, so tab i titles page i. The two models
        // differ only in the middle argument, "1" then "2".
        rankModels.add(new RankListModel("", "1", ""));
        tabEntity.setTitle("");
        indicators.add(tabEntity);

        tabEntity = new TabEntity();
        rankModels.add(new RankListModel("", "2", ""));
        tabEntity.setTitle("");
        indicators.add(tabEntity);


        // The widget's context must be an AbstractBaseActivity, whose support FragmentManager
        // hosts the page fragments.
        FragmentManager fragmentManager = ((AbstractBaseActivity) getContext()).getSupportFragmentManager();
        pagerAdapter = new InnHighLowAdapter(fragmentManager, rankModels);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, indicators);
    }

    private void findViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.inn_viewpager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inn_high_low_widget;
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        if(pagerAdapter != null) {
            pagerAdapter.notifySkinChanged(viewPager.getCurrentItem());
        }
    }

    @Override
    public void timerTask() {
        if(pagerAdapter != null) {
            // Each timer tick reloads only the current page; the other page keeps its last data.
            pagerAdapter.refreshItem(viewPager.getCurrentItem());
        }
    }
}
