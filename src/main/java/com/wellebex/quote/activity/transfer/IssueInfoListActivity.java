/*
 * Shows two issue lists in a swipeable two-tab pager. onSetContentView picks tab text colours for
 * the current skin and finds the pager. Page init builds two IssueInfoListFragment instances,
 * gives each its own TransferIssuePresenter with argument "0" or "1", and binds them to the pager
 * and tabs in that order.
 */
package com.wellebex.quote.activity.transfer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class IssueInfoListActivity extends AbstractBaseActivity {

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private List<Fragment> fragments;

    private IssueInfoListFragment firstFragment;
    private IssueInfoListFragment secondFragment;

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.activity_issue_info_list, getMainLayout());
        tabLayout = findViewById(R.id.tab_view);
        String currentTheme = SkinManager.getInstance().getCurrentSkin();
        // Colours are chosen once here: the night skin uses the d-series text colours and every
        // other skin uses the c-series.
        if ("night".equals(currentTheme)) {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_d4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors.getColor(R.color.skin_d3_text_main));
        } else {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_c4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors.getColor(R.color.skin_c3_text_main));
        }
        viewPager = findViewById(R.id.tab_pager);
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onWellebexInitPage() {
        firstFragment = new IssueInfoListFragment();
        secondFragment = new IssueInfoListFragment();
        // The activity keeps no reference to the presenters; the first fragment gets "0" and the
        // second gets "1".
        new TransferIssuePresenter(firstFragment,"0");
        new TransferIssuePresenter(secondFragment,"1");
        fragments = new ArrayList<>(2);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        // getItem returns the prebuilt instances rather than creating new ones, so pager positions
        // 0 and 1 map to firstFragment and secondFragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        List<TabEntity> entities = new ArrayList<>(2);
        // Tab ids 0 and 1 match the pager positions, so the tab entities and the fragment list
        // must stay in the same order.
        entities.add(new TabEntity(0, ""));
        entities.add(new TabEntity(1, ""));
        tabLayout.setViewPager(viewPager, entities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View view) {

            }

            @Override
            public void onTabReselect(int position, View view) {

            }
        });
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }
}
