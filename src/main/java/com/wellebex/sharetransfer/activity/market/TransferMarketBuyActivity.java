/*
 * Hosts a market buy screen by inflating a shared entrust layout, attaching a buy fragment to its
 * container and wiring a presenter to that fragment.
 */
package com.wellebex.sharetransfer.activity.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class TransferMarketBuyActivity extends AbstractTradeActivity {

    TransferMarketBuyFragment fragment;
    BaseMarketEntrustPresenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        // The inflated layout must contain activity_container, which the fragment transaction
        // below targets.
        View.inflate(context, R.layout.activity_transfer_market_entrust, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        fragment = new TransferMarketBuyFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_container, fragment)
                .commit();

        // The presenter receives the fragment instance directly, so it is created after
        // construction even though commit() attaches the fragment asynchronously.
        presenter = new BaseMarketEntrustPresenter(fragment);
    }

}
