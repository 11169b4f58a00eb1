/*
 * Hosts two fragment tabs in a NoScrollViewPage with a TabLayout above it. Tab titles come from
 * the static titles array and the highlight colour from the stored "colorbar" preference.
 */
package com.syteria.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.syteria.R;
import com.syteria.adapter.TabAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.fragment.FinanceKOLFrg;
import com.syteria.fragment.FinanceTalkMarketFrg;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.NoScrollViewPage;

import java.util.ArrayList;
import java.util.List;

public class VMonitorAct extends YQBaseActivity {

    public static final String[] titles = new String[]{"网红论市", "财经网红"};
    private NoScrollViewPage viewPager;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_v_monitor;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle("网红雷达");
        viewPager = (NoScrollViewPage) findViewById(R.id.v_page);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The stored "colorbar" value must be a colour string that Color.parseColor accepts, or it
        // throws here.
        tabLayout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor(PrefsUtils.getDB("colorbar", "")));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(PrefsUtils.getDB("colorbar", "")));
        initTitleBar();
    }

    private void initTitleBar() {
        // Fragment order must match the titles array, since the adapter pairs them by index.
        List<Fragment> fragmentsList = new ArrayList<>();
        FinanceTalkMarketFrg frg1 = new FinanceTalkMarketFrg();
        FinanceKOLFrg frg2 = new FinanceKOLFrg();
        fragmentsList.add(frg1);
        fragmentsList.add(frg2);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragmentsList, titles));
        initTabLayout(tabLayout);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void initTabLayout(TabLayout tabLayout) {
        // post queues the scroll task on the view's message queue, so it runs after initView
        // returns and the tabs have been set up.
        tabLayout.post(new TabLayoutScrollTask(this, tabLayout));
    }
}
