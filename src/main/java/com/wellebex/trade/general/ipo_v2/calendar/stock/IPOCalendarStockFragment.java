/*
 * Builds the stock IPO calendar as a tab bar over a ViewPager with three list pages: issuing soon,
 * issued but not yet listed, and listing performance. onCreateContentView reads tradeType from the
 * bundle and finds the tab layout and the pager. initContent then creates the three
 * IPOCalendarList pages, binds them through CalendarPagerAdapter, and loads only the first page.
 * Each other page calls request() when its tab is selected in onTabSelect.
 */
package com.wellebex.trade.general.ipo_v2.calendar.stock;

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
 * 股票新股日历
 */
public class IPOCalendarStockFragment extends AbstractBaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page order matches the tab titles, and both the pager adapter and the tab listener index
     * into this list by position.
     */
    private List<IPOCalendarList> lists;
    private int tradeType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to -1 when the bundle has no tradeType. The value goes only to the first
        // page.
        tradeType = savedInstanceState.getInt("tradeType", -1);
        View view = inflater.inflate(R.layout.fragment_ipo_calendar,
                container, false);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_ipo_calendar);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_ipo_calendar);
        return view;
    }

    @Override
    protected void initContent() {
        // The listener is registered before lists is assigned, but it reads lists only when a tab
        // is selected, by which time the list exists.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View view) {
                // Every selection calls request(). The list views shown here return early once
                // they have loaded.
                IPOCalendarList list = lists.get(position);
                list.request();
            }

            @Override
            public void onTabReselect(int position, View view) {

            }
        });

        lists = new ArrayList<>(3);
        SoonList soonIssuedListView = new SoonList(getContext());
        soonIssuedListView.setTradeType(tradeType);
        lists.add(soonIssuedListView);
        lists.add(new NotListedListView(getContext()));
        lists.add(new PerformanceListView(getContext()));
        CalendarPagerAdapter adapter = new CalendarPagerAdapter();
        viewPager.setAdapter(adapter);

        List<TabEntity> tabEntityList = new ArrayList<>();
        tabEntityList.add(new TabEntity(0, "即将发行"));
        tabEntityList.add(new TabEntity(0, "已发行待上市"));
        tabEntityList.add(new TabEntity(0, "上市表现"));
        // The tabs are bound after the adapter is set, with three entries matching the three pages
        // by position.
        tabLayout.setViewPager(viewPager, tabEntityList);
        // The first page is loaded directly here, while the other pages wait for their tab to be
        // selected.
        lists.get(0).request();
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

    /**
     * The pages are the list views themselves. instantiateItem returns the IPOCalendarList as the
     * page key, and isViewFromObject compares that key's getView() with the view, so getView()
     * must return the same view that was added.
     */
    class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((IPOCalendarList)object).getView();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(lists.get(position).getView());
            return lists.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing a page only detaches its view. The list object and its adapter stay in
            // lists and are added again later.
            container.removeView(lists.get(position).getView());
        }
    }
}
