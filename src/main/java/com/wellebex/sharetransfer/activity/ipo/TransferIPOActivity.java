/*
 * Hosts two IPO fragments in a two-page ViewPager under a custom tabbed header, each fragment
 * paired with a helper built around it. createTitleView inserts the header, binds its tabs to the
 * pager, updates the header title when a tab is selected, and sends the header's action buttons to
 * pages. The launching intent is kept as pendingIntent during init. On every onResume,
 * applyFontScale reads one extra from it to choose the starting page and then clears it, so later
 * resumes keep the page the user chose.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.activity.ipo.ask.AskPriceHelper;
import com.wellebex.sharetransfer.activity.ipo.ask.IPOAskPriceFragment;
import com.wellebex.sharetransfer.activity.ipo.purchase.IPOPurchasePresenter;
import com.wellebex.sharetransfer.activity.ipo.purchase.IPOPurchaseFragment;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class TransferIPOActivity extends AbstractTradeActivity{

    private ViewPager viewPager;
    private TransferIPOHeaderView headerView;

    @Override
    protected void onSetContentView(Context activity, ViewGroup parentView) {
        View.inflate(activity, R.layout.activity_transfer_ipo, getMainLayout());
        viewPager = (ViewPager) findViewById(R.id.viewpager_transfer_ipo);
    }

    @Override
    protected void onWellebexInitPage() {
        setCached(true);
        askPriceFragment = new IPOAskPriceFragment();
        // Each helper is given the same fragment instance that the pager adapter returns.
        askPriceHelper = new AskPriceHelper(askPriceFragment);

        purchaseFragment = new IPOPurchaseFragment();
        purchaseHelper = new IPOPurchasePresenter(purchaseFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 is the purchase page; every other position, meaning 0 since the count
                // is 2, is the ask-price page.
                if (position == 1) {
                    return purchaseFragment;
                } else {
                    return askPriceFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Kept so that onResume can apply the requested starting page once the pager and header
        // exist.
        pendingIntent = getIntent();
    }

    @Override
    protected void createTitleView() {
        // preCreateTitleView is called instead of the superclass method, and the custom header
        // takes the title's place.
        preCreateTitleView();
        headerView = new TransferIPOHeaderView(this);
        headerView.setBackgroundColor(getResources().getColor(R.color.g1_brand_color));
        // Index 0 places the header above the inflated content in the main layout.
        getMainLayout().addView(headerView, 0);
        setImmersive(headerView);

        List<TabEntity> tabEntityList = new ArrayList<>();
        tabEntityList.add(new TabEntity(0, ""));
        tabEntityList.add(new TabEntity(1, ""));
        headerView.setTitle(tabEntityList, viewPager, new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View tabView) {
                // Only positions 0 and 1 update the header title; reselecting a tab does nothing.
                if (position == 0) {
                    headerView.setOnkeyTitle(0, "");
                } else if (position == 1) {
                    headerView.setOnkeyTitle(1, "");
                }
            }

            @Override
            public void onTabReselect(int position, View tabView) {

            }
        });
        headerView.setIPOHeaderAction(new TransferIPOHeaderView.IPOHeaderAction() {
            @Override
            public void onBackClick() {
                TransferIPOActivity.this.finish();
            }

            @Override
            public void onActionClick(int index) {
                // Action indexes 0 and 1 each open a page; any other index is ignored.
                if (index == 0) {
                    ActivityNavigator.startPage(TransferIPOActivity.this, "");
                } else if (index == 1) {
                    ActivityNavigator.startPage(TransferIPOActivity.this, "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but changes the page only once per stored intent.
        applyFontScale();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Intent pendingIntent;

    IPOAskPriceFragment askPriceFragment;
    IPOPurchaseFragment purchaseFragment;
    private AskPriceHelper askPriceHelper;
    private IPOPurchasePresenter purchaseHelper;

    void applyFontScale() {
        // Null after the first pass, so later resumes return here and do not move the user off
        // their current tab.
        if (pendingIntent == null) {
            return;
        }

        String pendingFunc = pendingIntent.getStringExtra("");

        // A missing extra is null and matches neither branch, so the pager stays on its current
        // page.
        if ("".equals(pendingFunc)) {
            viewPager.setCurrentItem(0);
            headerView.setOnkeyTitle(0, "");
        } else if ("".equals(pendingFunc)) {
            viewPager.setCurrentItem(1);
            headerView.setOnkeyTitle(1, "");
        }

        // Cleared whether or not a branch matched, so the intent is applied at most once.
        pendingIntent = null;
    }
}
