/*
 * Builds the convertible bond calendar page: a sliding tab strip over a ViewPager with three list
 * pages, which are applying, unissued and listed, in that order. The three list objects are
 * created once, and the pager adapter adds and removes their views. Each list loads its data
 * lazily. The first page is requested when the content is set up, and every other page is
 * requested when its tab is selected, relying on each list's own request-once guard.
 */
package com.wellebex.trade.general.ipo_v2.calendar.bond;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可转债页面
 */
public class IPOCalendarBondFragment extends AbstractBaseFragment {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ipo_calendar, container, false);
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.tab_ipo_calendar);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager_ipo_calendar);
        return root;
    }

    private List<IPOCalendarList> listViews;

    @Override
    protected void initContent() {

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View tabLayout) {
                // Called on every selection. Repeats are cheap because each list returns early
                // once it has shown data.
                listViews.get(position).request();
            }

            @Override
            public void onTabReselect(int position, View tabLayout) {

            }
        });

        // The order here must match the tab titles below, since both are indexed by the same
        // position.
        listViews = new ArrayList<>(3);
        listViews.add(new ApplyingListView(getContext()));
        listViews.add(new UnissuedListView(getContext()));
        listViews.add(new ListedListView(getContext()));

        CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // 设置标签标题
        List<TabEntity> titles = new ArrayList<>();
        titles.add(new TabEntity(0, "申购中"));
        titles.add(new TabEntity(0, "未发行"));
        titles.add(new TabEntity(0, "已上市"));
        tabLayout.setViewPager(viewPager, titles);

        // Only the first page is loaded up front. The others wait for their tab.
        listViews.get(0).request();
    }

    class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the list object rather than its view, so matching goes
            // through getView.
            return view == ((IPOCalendarList) object).getView();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Always the same view instance for a position, so a page added back after being
            // destroyed keeps the data it already loaded.
            container.addView(listViews.get(position).getView());
            return listViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(listViews.get(position).getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
