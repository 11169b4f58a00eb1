/*
 * Hosts the new-stock/new-bond home screen. It reads the trade type from the launching intent,
 * adds an IPOHomeFragment into the container layout, and wires an IPOHomePresenterImpl to that
 * fragment. While the screen is visible, it reports page start and end to the statistics manager.
 */
package com.wellebex.trade.general.ipo_v2.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 新股新债 页面入口
 */
public class IPOHomeActivity extends AbstractTradeActivity {

    IPOHomeFragment fragment;
    IPOHomePresenterImpl presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup parentView) {
        View.inflate(this, R.layout.activity_container, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
    }


    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // A missing extra defaults to 1, and a negative value closes the screen before any
        // fragment is added.
        int tradeType = getIntent().getIntExtra("tradeType", 1);
        if (tradeType < 0) {
            finish();
            return;
        }

        fragment = new IPOHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", tradeType);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();
        // The presenter constructor hands itself to the fragment through setPresenter. Because
        // commit() only schedules the transaction, this runs before the fragment builds its
        // content and calls the presenter.
        presenter = new IPOHomePresenterImpl(fragment);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page id, which is also the tab key the
        // presenter reads its menus from.
        HsStatisticManager.getInstance().onPageStart(this, "1-21-52");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HsStatisticManager.getInstance().onPageEnd(this, "1-21-52");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
