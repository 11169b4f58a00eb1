/*
 * Hosts three fragments in a ViewPager tied to a SlidingTabLayout, and opens on the page chosen by
 * the activity_id intent extra. applyFontScale builds the pages and tabs. It must run before
 * selectInitialTab, which uses viewPager. The screen title is a fixed string.
 */
package com.wellebex.sharetransferoffer.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.HsBaseFragmentPagerAdapter;
import com.wellebex.sharetransferoffer.R;
import com.wellebex.sharetransferoffer.fragment.OfferPreAcceptanceFragment;
import com.wellebex.sharetransferoffer.fragment.OfferPreWithdrawFragment;
import com.wellebex.sharetransferoffer.fragment.OfferWithDrawalFragment;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareTransferOfferMainActivity extends AbstractTradeActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    HsBaseFragmentPagerAdapter pagerAdapter;
    List<TabEntity> tabInfos;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.activity_share_transfer_offer_main, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
        selectInitialTab();
    }

    void applyFontScale(){
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);

        OfferPreAcceptanceFragment preAcceptanceFragment = new OfferPreAcceptanceFragment();
        OfferPreWithdrawFragment preWithdrawFragment = new OfferPreWithdrawFragment();
        OfferWithDrawalFragment withDrawalFragment = new OfferWithDrawalFragment();

        List<AbstractBaseFragment> fragments = new ArrayList<>();
        fragments.add(preAcceptanceFragment);
        fragments.add(preWithdrawFragment);
        fragments.add(withDrawalFragment);

        pagerAdapter = new HsBaseFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is at least the page count, so all three fragments stay created while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        tabInfos = new ArrayList<>();
        // Tab indexes 0 to 2 follow the fragment order added above, so tab i shows page i.
        TabEntity tabEntity = new TabEntity();
        tabEntity.setIndex(0);
        tabEntity.setTitle(getString(R.string.offer_pre_acceptance));
        tabInfos.add(tabEntity);

        tabEntity = new TabEntity();
        tabEntity.setIndex(1);
        tabEntity.setTitle(getString(R.string.pre_withdrawn));
        tabInfos.add(tabEntity);

        tabEntity = new TabEntity();
        tabEntity.setIndex(2);
        tabEntity.setTitle(getString(R.string.offer_withdrawal));
        tabInfos.add(tabEntity);

        // Bound after the pager has its adapter, so the tab strip and pages stay in step.
        tabLayout.setViewPager(viewPager, tabInfos);

    }

    void selectInitialTab(){
        String activityID = getIntent().getStringExtra("activity_id");
        // These are the same ids the menu screen assigns to its three buttons: ending -1 opens
        // page 0, -2 opens page 1 and -3 opens page 2. A null or unknown id falls back to page 0.
        if("1-21-82-2-1".equals(activityID)){//预受要约
            viewPager.setCurrentItem(0);
        } else if("1-21-82-2-2".equals(activityID)){//撤回预受要约
            viewPager.setCurrentItem(1);
        } else if("1-21-82-2-3".equals(activityID)){
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "股转要约收购";
    }
}
