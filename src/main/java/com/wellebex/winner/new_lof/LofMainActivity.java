/*
 * Hosts four LOF trade pages (subscribe, purchase, redeem and withdraw) as fragments in a
 * ViewPager under a sliding tab strip. Each fragment is paired with a presenter built over the
 * shared LofModel singleton. In onWellebexInitPage, applyFontScale first finds the views and
 * builds the fragments, adapter and tabs. Then initPresenters wires the presenters to those
 * fragments and picks the opening tab from the "activity_id" intent extra. Pager position is the
 * common key for the tab titles, the refresh switch and the start-tab mapping.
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
import com.wellebex.winner.new_lof.purchase.LofPurchaseFragment;
import com.wellebex.winner.new_lof.purchase.LofPurchasePresenter;
import com.wellebex.winner.new_lof.redeem.LofRedeemFragment;
import com.wellebex.winner.new_lof.redeem.LofRedeemPresenter;
import com.wellebex.winner.new_lof.subscribe.LofSubscribeFragment;
import com.wellebex.winner.new_lof.subscribe.LofSubscribePresenter;
import com.wellebex.winner.new_lof.withdraw.LofWithdrawFragment;
import com.wellebex.winner.new_lof.withdraw.LofWithdrawPresenter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class LofMainActivity extends AbstractTradeActivity {

    /**
     * These are assigned in applyFontScale and stay null until then, so any method that touches
     * the pager depends on that call having run.
     */
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    HsBaseFragmentPagerAdapter pagerAdapter;
    List<TabEntity> tabItems;
    LofSubscribeFragment subscribeFragment;
    LofPurchaseFragment purchaseFragment;
    LofRedeemFragment redeemFragment;
    LofWithdrawFragment withdrawFragment;

    /**
     * Each presenter gets LofModel.getInstance() and its matching fragment, and these fields keep
     * hold of all four after initPresenters returns.
     */
    LofSubscribePresenter subscribePresenter;
    LofPurchasePresenter purchasePresenter;
    LofRedeemPresenter redeemPresenter;
    LofWithdrawPresenter withdrawPresenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, R.layout.trade_sliding_view_pager, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // The order matters because initPresenters reads the fragment fields and calls
        // setCurrentItem. Both need applyFontScale to have created the fragments and attached the
        // adapter; swapping the calls would pass null fragments and hit a null viewPager.
        super.onWellebexInitPage();
        applyFontScale();
        initPresenters();

    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // onHeaderClick compares against this tag and also looks it up to animate the button, so
        // the strings must change together.
        mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null));
    }

    @Override
    public void onHeaderClick(String buttonTag) {
        super.onHeaderClick(buttonTag);
        if ("head_btn_refresh".equals(buttonTag)) {
            RefreshAnimationUtils.startRefreshAnimation(mHeaderView.findViewWithTag("head_btn_refresh"));
            // The current position picks which page to refresh, following the list order built in
            // applyFontScale. Any position outside 0 to 3 falls to default and does nothing.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    subscribeFragment.refresh();
                    break;
                case 1:
                    purchaseFragment.refresh();
                    break;
                case 2:
                    redeemFragment.refresh();
                    break;
                case 3:
                    withdrawPresenter.refresh();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return ConfigManager2.getInstance().getTradeSysConfig().getFunctionConfig("general", "1-21-51").getCaption();
    }

    /**
     * Positions are 0 subscribe, 1 purchase, 2 redeem and 3 withdraw, as fixed by applyFontScale.
     */
    public void changeTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Builds the whole tab UI. The order of the fragment list defines the pager positions, and
     * each TabEntity index must equal its fragment's position so that every title sits over its
     * own page.
     */
    void applyFontScale() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        subscribeFragment = LofSubscribeFragment.newInstance();
        purchaseFragment = LofPurchaseFragment.newInstance();
        redeemFragment = LofRedeemFragment.newInstance();
        withdrawFragment = LofWithdrawFragment.newInstance();
        List<AbstractBaseFragment> items = new ArrayList<>();
        items.add(subscribeFragment);
        items.add(purchaseFragment);
        items.add(redeemFragment);
        items.add(withdrawFragment);
        pagerAdapter = new HsBaseFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(items);
        viewPager.setAdapter(pagerAdapter);
        tabItems = new ArrayList<TabEntity>();
        TabEntity entity = new TabEntity();
        entity.setIndex(0);
        entity.setTitle(getString(R.string.subscribe_label));
        tabItems.add(entity);
        entity = new TabEntity();
        entity.setIndex(1);
        entity.setTitle(getString(R.string.purchase_label));
        tabItems.add(entity);
        entity = new TabEntity();
        entity.setIndex(2);
        entity.setTitle(getString(R.string.redeem_label));
        tabItems.add(entity);
        entity = new TabEntity();
        entity.setIndex(3);
        entity.setTitle(getString(R.string.withdraw_label));
        tabItems.add(entity);
        tabLayout.setViewPager(viewPager, tabItems);
    }

    void initPresenters() {
        subscribePresenter = new LofSubscribePresenter(LofModel.getInstance(), subscribeFragment);
        purchasePresenter = new LofPurchasePresenter(LofModel.getInstance(), purchaseFragment);
        redeemPresenter = new LofRedeemPresenter(LofModel.getInstance(), redeemFragment);
        withdrawPresenter = new LofWithdrawPresenter(LofModel.getInstance(), withdrawFragment);
        // Maps the start id to a page: for example, "1-21-51-2" opens position 1, purchase. A
        // missing or unknown id leaves the pager on its first page.
        String start = getIntent().getStringExtra("activity_id");
        if ("1-21-51-1".equals(start)) {
            viewPager.setCurrentItem(0);
        } else if ("1-21-51-2".equals(start)) {
            viewPager.setCurrentItem(1);
        } else if ("1-21-51-3".equals(start)) {
            viewPager.setCurrentItem(2);
        } else if ("1-21-51-11".equals(start)) {
            viewPager.setCurrentItem(3);
        }
    }
}
