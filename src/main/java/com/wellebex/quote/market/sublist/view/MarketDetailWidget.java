/*
 * A page view whose layout holds a quote head bar plus either a single MarketList view or, when
 * the layout has none, a three-tab ViewPager. setBundle sets needInit, so the next onResume hands
 * the bundle to the list or pager adapter before resuming them. onPause forwards to the same
 * targets. The pager's third tab is a MarketDetailListFragment held through a weak reference, so
 * the widget can pass it new arguments and lifecycle calls without keeping it alive. The head
 * title comes from the bundle with fallbacks.
 */
package com.wellebex.quote.market.sublist.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.WebGmuFactory;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.head.QuoteHeadView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表页：标题栏加行情列表，列表为空时可用分页标签。
 */
public class MarketDetailWidget extends BaseView {

    private QuoteHeadView headView;
    private MarketList marketList;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    /**
     * Starts true so the first onResume initializes; setBundle sets it again for each new bundle.
     */
    private boolean needInit = true;

    public MarketDetailWidget(Context context, String mPageName,Bundle mBundle) {
        super(context, mPageName,mBundle);
        init();
    }

    /**
     * 切换bundle, 下次onResume时重新初始化.
     */
    @Override
    public synchronized void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        // The list or pager is not touched here; the new bundle is only applied on the next
        // onResume.
        needInit = true;
        selectDefaultTab();
    }

    @Override
    protected void init() {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.market_detail_widget_layout, null);
        headView = new QuoteHeadView(context);
        // The head bar is added unless the bundle has headview_flag set to 0; with no bundle it is
        // added. headView is created either way, so onResume can always set its title.
        if(getBundle()==null || (getBundle().getInt("headview_flag",1) != 0)) {
            container.addView(headView, 0);
        }
        marketList = (MarketList) container.findViewById(R.id.market_detail_list);
        // A null here means the layout has no list view with this id, so the tabbed pager is used
        // instead.
        if (marketList == null) {
            initPager();
        }
        SkinManager.getInstance().refreshView(container);
    }

    private void selectDefaultTab() {
        if (marketList != null || tabLayout == null) {
            return;
        }
        tabLayout.setCurrentTab(0);
    }

    private void initPager() {
        // The pager needs the activity's support FragmentManager; for other contexts viewPager,
        // tabLayout and pagerAdapter stay null, and the pager branches in onResume and onPause are
        // skipped.
        if (!(context instanceof PageBaseActivity)) {
            return;
        }
        viewPager = (ViewPager) container.findViewById(R.id.market_detail_view_pager);
        pagerAdapter = new DetailPagerAdapter(((PageBaseActivity) context).getSupportFragmentManager(), bundle);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout) container.findViewById(R.id.market_detail_tab_layout);
        List<TabEntity> list = new ArrayList<>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            list.add(new TabEntity(i, title == null ? "" : title.toString()));
        }
        tabLayout.setView(list);
        tabLayout.setTextSelectColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabLayout.setTextUnselectColor(SkinManager.getColor("tabViewDefaultTextColor"));

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View tabView) {
                // Only the tab-to-pager direction is wired here.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position, View tabView) {
            }
        });
    }

    @Override
    public void skinChanged() {
        container.setBackgroundColor(SkinManager.getColor("marketListViewBg"));
        if (marketList != null) {
            marketList.skinChanged();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        // Cleared before initializing, and onResume and setBundle are both synchronized, so a
        // bundle swap cannot slip in between the check and the reset.
        if (needInit) {
            needInit = false;
            if (marketList != null) {
                marketList.init(getBundle());
            }
            if (pagerAdapter != null) {
                pagerAdapter.updateArguments(getBundle());
            }
        }
        headView.setTitle(buildTitle());
        if (marketList != null) {
            marketList.onResume();
        }
        if (pagerAdapter != null) {
            pagerAdapter.resumePage();
        }
    }

    @Override
    public void onPause() {
        if (marketList != null) {
            marketList.onPause();
        }
        if (pagerAdapter != null) {
            pagerAdapter.pausePage();
        }
    }

    /**
     * Tries title_name, then market_name, then the fixed default; e.g. a blank title_name with
     * market_name set returns the market name.
     */
    private String buildTitle() {
        Bundle args = getBundle();
        String title = args == null ? null : args.getString("title_name");
        if (CommonUtils.isBlank(title) && args != null) {
            title = args.getString("market_name");
        }
        if (CommonUtils.isBlank(title)) {
            title = "行情列表";
        }
        return title;
    }

    private static class DetailPagerAdapter extends FragmentStatePagerAdapter {

        private Bundle arguments;
        /**
         * Points at the last list fragment created for tab 2; weak so it does not keep a fragment
         * alive after the pager drops it.
         */
        private WeakReference<MarketDetailListFragment> fragmentRef;

        DetailPagerAdapter(FragmentManager fm, Bundle arguments) {
            super(fm);
            this.arguments = arguments;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int i) {
            // Tabs 0 and 1 are web fragments built from the code in the code_Info argument, or
            // "N/A" without one; tab 2 is the native stock list.
            switch (i) {
                case 0:
                case 1:
                    CodeInfo code = (CodeInfo) this.arguments.getSerializable("code_Info");
                    String code_str = code != null ? code.getCode() : "N/A";

                    return WebGmuFactory.createFragment(buildUrl(i, code_str));
                case 2:
                    MarketDetailListFragment listFragment = new MarketDetailListFragment();
                    listFragment.setArguments(arguments);
                    // getItem only runs when the pager needs a new instance, so this always tracks
                    // the most recent list fragment.
                    fragmentRef = new WeakReference<>(listFragment);
                    return listFragment;
                default:
                    return null;
            }
        }

        @NonNull
        private String buildUrl(int i, String code_str) {
            // Index 0 gives the overview page and any other index the board page, each with the
            // code as its plate_code parameter.
            if (i == 0) {
                return String.format("plate-overview.quotes.example/index.html#/?plate_code=%s", code_str);
            } else {
                return String.format("plate-board.quotes.example/index.html#/?plate_code=%s", code_str);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "板块概念";
                case 1:
                    return "板块看盘";
                case 2:
                    return "成分股";
                default:
                    return "";
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Dropping the reference when tab 2 is destroyed keeps pausePage and resumePage from
            // reaching a destroyed fragment.
            if (position == 2) {
                fragmentRef = null;
            }
        }

        /**
         * Stores the arguments for fragments created later and, if the list fragment is still
         * alive, gives it the arguments and reinitializes it.
         */
        void updateArguments(Bundle arguments) {
            this.arguments = arguments;
            if (fragmentRef == null) {
                return;
            }
            MarketDetailListFragment detailListFragment = fragmentRef.get();
            if (detailListFragment != null) {
                detailListFragment.setArguments(arguments);
                detailListFragment.initDetail(arguments);
            }
        }

        void pausePage() {
            // No-op when tab 2 has not been created or has been destroyed; resumePage follows the
            // same rule.
            if (fragmentRef == null) {
                return;
            }
            MarketDetailListFragment detailListFragment = fragmentRef.get();
            if (detailListFragment != null) {
                detailListFragment.pauseView();
            }
        }

        void resumePage() {
            if (fragmentRef == null) {
                return;
            }
            MarketDetailListFragment detailListFragment = fragmentRef.get();
            if (detailListFragment != null) {
                detailListFragment.resumeView();
            }
        }
    }
}
