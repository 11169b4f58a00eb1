/*
 * Hosts the sell screen: it inflates the entrust layout, adds a TransferMarketSellFragment to
 * activity_container and builds a SellMarketEntrustPresenter for it.
 */
package com.wellebex.sharetransfer.activity.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 协议转让-行情接口-卖出报价
 */

public class TransferMarketSellActivity extends AbstractTradeActivity {
    SellMarketEntrustPresenter presenter;
    TransferMarketSellFragment sellFragment;
    @Override
    protected void onSetContentView(Context mContext, ViewGroup mainLayout) {
        // The layout is inflated into getMainLayout(), and the activity_container it supplies is
        // where the fragment goes.
        View.inflate(mContext, R.layout.activity_transfer_market_entrust, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        sellFragment = new TransferMarketSellFragment();
        // commit only schedules the transaction, so the fragment may not have created its views
        // yet when the presenter is built below.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_container, sellFragment).commit();
        // The presenter constructor calls sellFragment.setPresenter, so no separate wiring is
        // needed.
        presenter = new SellMarketEntrustPresenter(sellFragment);
    }
}
