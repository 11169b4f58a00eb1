/*
 * Hosts a two-page pager for editing the stock list: a tab strip is bound to a ViewPager whose
 * pages come from NewEditMyStockAdapter, and its colors come from SkinManager. The activity
 * registers with SkinManager when it inflates its content and unregisters in onDestroy. An
 * optional header refresh button forwards clicks to the adapter together with the current page.
 * The button is added only under one config value, and its inner view is shown only while the
 * first tab is selected.
 */
package com.wellebex.newmystock.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.IView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.adapter.NewEditMyStockAdapter;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class NewEditMyStockActivity extends AbstractBaseActivity implements IView {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until onWellebexInitPage runs; onHeaderClick checks it before use.
     */
    private NewEditMyStockAdapter adapter;

    @Override
    protected void onWellebexInitPage() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        FragmentManager fm = getSupportFragmentManager();
        // Two entries give the pager two pages, because the adapter's getCount reads this same
        // list; setViewPager reuses it for the tab labels.
        List<TabEntity> fragmentTitle = new ArrayList<>();
        TabEntity myStock = new TabEntity();
        myStock.setTitle("");
        TabEntity labelStock = new TabEntity();
        labelStock.setTitle("");

        fragmentTitle.add(myStock);
        fragmentTitle.add(labelStock);

        adapter = new NewEditMyStockAdapter(fm, fragmentTitle);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, fragmentTitle);
        // Selected and unselected text colors come from skin keys rather than fixed resources.
        tabLayout.setTextSelectColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabLayout.setTextUnselectColor(SkinManager.getColor("tabViewDefaultTextColor"));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i, View v) {
                // Toggles the first child of the first child of header button group 1: it is
                // visible on page 0 and gone on any other page. This is the same nested view that
                // onHeaderClick hands to the adapter.
                if (i==0 ) {
                    ((ViewGroup)mHeaderView.getButtonsView(1).getChildAt(0)).getChildAt(0).setVisibility(View.VISIBLE);
                } else {
                    ((ViewGroup)mHeaderView.getButtonsView(1).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int i, View v) {

            }
        });
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Paired with the unregister call in onDestroy.
        SkinManager.getInstance().register(this);
        View.inflate(context, R.layout.new_quote_mystock_edit, mLayout.getContent());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        mHeaderView.setTitle("");
        String upOrDown = ConfigManager2.getInstance().getConfig("mystock_up_down_type");
        // The refresh button is added only when the config value equals "2"; a null or any other
        // value skips setButtons entirely.
        if ("2".equals(upOrDown)) {
            mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", "", getResources().getDimensionPixelSize(R.dimen.common_textsize_14)));
        }
    }

    @Override
    public void onHeaderClick(String tag) {
        super.onHeaderClick(tag);
        // Matches the tag given to the button in createTitleView; the adapter null check covers
        // clicks made before onWellebexInitPage has built it.
        if ("head_btn_refresh".equals(tag) && adapter != null) {
            // Passes the same nested header view that onTabSelect toggles; the adapter acts only
            // when the current item is 0.
            adapter.refreshFragment(((ViewGroup)mHeaderView.getButtonsView(1).getChildAt(0)).getChildAt(0), viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }
}
