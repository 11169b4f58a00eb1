/*
 * Hosts the security redemption screen. It inflates a layout that holds a SecurityRedeemView,
 * wires the soft keyboard to it and creates a SecurityRedeemPresenter around it. On every resume,
 * the presenter is initialised either with a product code handed in through base-class fields or
 * with whatever code the input currently holds. On every pause, it is released.
 */
package com.wellebex.otc.new_otc.security.redeem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCAbstractActivity;

public class SecurityRedeemActivity extends OTCAbstractActivity {


    private SecurityRedeemPresenter presenter;
    private SecurityRedeemView redeemView;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        // The layout is inflated into getMainLayout() and not into the mainLayout parameter.
        View.inflate(context, R.layout.otc_secu_redeem_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The view has to be found before the presenter is built, because the presenter takes it
        // as a constructor argument.
        redeemView = (SecurityRedeemView) findViewById(R.id.security_redeem_view);
        redeemView.setSoftKeyBoard(mSoftKeyBoardForEditTextBuilder);
        presenter = new SecurityRedeemPresenter(redeemView);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When opened for a given product, hide the list and go straight to it
        if (prodStatus != null && fundCodeAlt != null) {
            // fundCodeAlt is checked before fundCode, so when both are set only fundCodeAlt is
            // used.
            redeemView.setListVisibility(View.GONE);
            presenter.init(fundCodeAlt);
            // Clearing the handed-in code and status makes a later resume fall through to the
            // typed code instead of reopening the same product.
            fundCodeAlt = null;
            prodStatus = null;
        } else if (prodStatus != null && fundCode != null) {
            redeemView.setListVisibility(View.GONE);
            presenter.init(fundCode);
            fundCode = null;
            prodStatus = null;
        } else {
            // Without a handed-in product, the list stays as it is and init gets the current input
            // code, which may be empty.
            presenter.init(redeemView.codeInput.getCode());
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Release on pause pairs with init on resume, so the presenter is reinitialised each time
        // the screen returns.
        presenter.release();

    }

    @Override
    public CharSequence getCustomeTitle() {
        return "赎回";
    }

}
