/*
 * Shows the offer list by hosting one list fragment. On page init it creates the fragment, builds
 * a TransferOfferPresenter around it, adds the fragment to the layout inflated in
 * onSetContentView, and registers the activity for skin updates.
 */
package com.wellebex.quote.activity.transfer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

public class AgmtInfoListActivity extends AbstractBaseActivity {

    AgmtInfoListContract.OfferInfoListPresenter presenter;
    AgmtInfoListContract.OfferInfoListView offerView;

    @Override
    protected void onWellebexInitPage() {
        offerView = new AgmtInfoListFragment();
        presenter = new TransferOfferPresenter(offerView);
        // The cast is needed because the field is typed by the view interface, and the transaction
        // targets layout_container in quote_activity_container.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_container, (Fragment) offerView).commit();
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.quote_activity_container, getMainLayout());
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }
}
