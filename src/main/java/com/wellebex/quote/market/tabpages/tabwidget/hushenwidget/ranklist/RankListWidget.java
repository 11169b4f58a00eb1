/*
 * Builds a tabbed rank-list widget from the comma-separated rank_list preference. Each entry
 * becomes a RankListModel and a TabEntity; the models feed a RankListPageAdapter on the ViewPager,
 * and the tab entities feed the SlidingTabLayout. Skin changes and timer ticks are forwarded to
 * the adapter, which reaches every page fragment it has created. When the preference is blank, no
 * adapter is created and both forwards do nothing.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class RankListWidget extends WidgetInterface {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<RankListModel> rankModels;
    private List<TabEntity> rankPresenters;
    private RankListPageAdapter pageAdapter;

    public RankListWidget(Context context) {
        super(context);
        bindViews();
        initTabs();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
    }

    private void initTabs() {
        rankModels = new ArrayList<>();
        rankPresenters = new ArrayList<>();
        /*
        初始化TabList
         */
        String rankList = ConfigManager2.getInstance().getPreferences().getString("rank_list");
        if (!CommonUtils.isBlank(rankList)) {
            // Each entry has the form text-id-type. For example, "A-10057-1" gives title A,
            // sequence id 10057 and up/down type 1. An entry with fewer than three dash-separated
            // parts throws ArrayIndexOutOfBoundsException, and the type is narrowed to a byte, so
            // 300 becomes 44.
            String[] rankLists = rankList.split(",");
            for (int count = 0; count < rankLists.length; count++) {
                TabEntity tabEntity = new TabEntity();
                RankListModel rankListModel = new RankListModel(rankLists[count].split("-")[0],
                        ParseUtils.parseInt(rankLists[count].split("-")[1], 0), (byte)(ParseUtils.parseInt(rankLists[count].split("-")[2], 0)));
                tabEntity.setTitle(rankLists[count].split("-")[0]);
                // When QuoteManager.isSHCloudExisted() returns false, every entry is kept;
                // otherwise the title comparison decides. Models and tab entities are added
                // together, so their indices stay aligned.
                if (!TextUtils.equals(tabEntity.getTitle(), "") && (!TextUtils.equals(tabEntity.getTitle(), "")) || !QuoteManager.isSHCloudExisted()) {
                    rankModels.add(rankListModel);
                    rankPresenters.add(tabEntity);
                }
            }
            // The widget's context must be an AbstractBaseActivity, or this cast throws
            // ClassCastException.
            FragmentManager mFragmentManager = ((AbstractBaseActivity) getContext()).getSupportFragmentManager();
            pageAdapter = new RankListPageAdapter(mFragmentManager, rankModels);
            viewPager.setAdapter(pageAdapter);
            tabLayout.setViewPager(viewPager, rankPresenters);

            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position, View tabView) {
                }

                @Override
                public void onTabReselect(int position, View tabView) {
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quote_rank_list_widget;
    }

    @Override
    public void skinChanged() {
        super.skinChanged();
        if (pageAdapter!=null){
            pageAdapter.refreshSkin(viewPager.getCurrentItem());
        }
    }

    @Override
    public void timerTask() {
        // Forwards each timer tick to every page fragment the adapter has created.
        if (pageAdapter!=null){
            pageAdapter.refreshData(viewPager.getCurrentItem());
        }
    }
}
