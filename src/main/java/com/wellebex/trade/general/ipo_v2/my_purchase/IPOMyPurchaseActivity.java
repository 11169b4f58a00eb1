/*
 * Hosts the my-purchase screen. It reads the trade type from the launching intent, adds an
 * IPOMyPurchaseFragment into the container and creates a MyPurchasePresenter for that fragment.
 * Unlike the home screen, it sends no statistics events.
 */
package com.wellebex.trade.general.ipo_v2.my_purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 我的打新页面入口
 */
public class IPOMyPurchaseActivity extends AbstractTradeActivity {

    IPOMyPurchaseFragment fragment;
    MyPurchasePresenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup parentView) {
        View.inflate(context, R.layout.activity_container, getMainLayout());
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
    }


    @Override
    protected void onWellebexInitPage() {
        setCached(true);
        super.onWellebexInitPage();

        // As on the home screen, a missing extra defaults to 1 and a negative value ends the
        // activity before any fragment exists.
        int tradeType = getIntent().getIntExtra("tradeType", 1);
        if (tradeType < 0) {
            finish();
            return;
        }

        fragment = new IPOMyPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", tradeType);
        fragment.setArguments(bundle);


        getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commit();

        // Created right after the transaction is queued, with the fragment as its view.
        presenter = new MyPurchasePresenter(fragment);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




}
