/*
 * Hosts the LOF split and merge pages as two fragments in a ViewPager with a sliding tab strip,
 * each given a presenter over the shared LofModel singleton. onWellebexInitPage builds the views,
 * fragments, adapter and tabs in applyFontScale before initPresenters attaches the presenters and
 * picks the start page from the "fromActivity" extra, which is the key LofMenuActivity puts into
 * its intents. A header refresh button refreshes whichever page is showing.
 */
package com.wellebex.winner.new_lof;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.HsBaseFragmentPagerAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.new_lof.base.LofModel;
import com.wellebex.winner.new_lof.merge.LofMergeFragment;
import com.wellebex.winner.new_lof.merge.LofMergePresenter;
import com.wellebex.winner.new_lof.split.LofSplitFragment;
import com.wellebex.winner.new_lof.split.LofSplitPresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LOF 拆分、合并总界面
 */
public class LofSplitMergeActivity extends AbstractTradeActivity {

    SlidingTabLayout tabLayout;
    /**
     * Assigned in applyFontScale; onHeaderClick and initPresenters both use it, so both need that
     * call to have run.
     */
    ViewPager viewPager;

    HsBaseFragmentPagerAdapter pagerAdapter;
    List<TabEntity> tabItems;
    LofMergeFragment mergeFragment;
    LofMergePresenter mergePresenter;
    LofSplitFragment splitFragment;
    LofSplitPresenter splitPresenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, R.layout.trade_sliding_view_pager, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // applyFontScale must come first, because initPresenters reads the fragment fields and
        // moves the pager, and both are set up there.
        super.onWellebexInitPage();
        applyFontScale();
        initPresenters();

    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // onHeaderClick matches this same tag string, so change both together.
        mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null));
    }

    @Override
    public void onHeaderClick(String buttonTag) {
        super.onHeaderClick(buttonTag);
        if ("head_btn_refresh".equals(buttonTag)) {
            RefreshAnimationUtils.startRefreshAnimation(mHeaderView.findViewWithTag("head_btn_refresh"));
            // Position 0 is split and 1 is merge, following the list order in applyFontScale; any
            // other position does nothing.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    splitFragment.refresh();
                    break;
                case 1:
                    mergeFragment.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        // The caption comes from the "1-21-51" entry, the same one LofMainActivity uses for its
        // title.
        return ConfigManager2.getInstance().getTradeSysConfig().getFunctionConfig("general", "1-21-51").getCaption();
    }

    /**
     * Fragments are added split first, then merge, and the TabEntity indices 0 and 1 must follow
     * that order so each title sits over its own page.
     */
    void applyFontScale() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        splitFragment = LofSplitFragment.newInstance();
        mergeFragment = LofMergeFragment.newInstance();
        List<AbstractBaseFragment> items = new ArrayList<>();
        items.add(splitFragment);
        items.add(mergeFragment);
        pagerAdapter = new HsBaseFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(items);
        viewPager.setAdapter(pagerAdapter);
        tabItems = new ArrayList<TabEntity>();
        TabEntity entity = new TabEntity();
        entity.setIndex(0);
        entity.setTitle(getString(R.string.split_label));
        tabItems.add(entity);
        entity = new TabEntity();
        entity.setIndex(1);
        entity.setTitle(getString(R.string.merge_label));
        tabItems.add(entity);
        tabLayout.setViewPager(viewPager, tabItems);
    }

    void initPresenters() {
        splitPresenter = new LofSplitPresenter(LofModel.getInstance(), splitFragment);
        mergePresenter = new LofMergePresenter(LofModel.getInstance(), mergeFragment);
        // For example, "1-21-51-6" opens position 1, merge. A missing or any other value keeps the
        // pager on its first page.
        String start = getIntent().getStringExtra("fromActivity");
        if ("1-21-51-5".equals(start)) {
            viewPager.setCurrentItem(0);
        } else if ("1-21-51-6".equals(start)) {
            viewPager.setCurrentItem(1);
        }
    }
}
