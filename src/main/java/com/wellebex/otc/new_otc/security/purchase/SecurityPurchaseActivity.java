/*
 * Hosts the purchase form. It inflates the layout, wires the purchase view to a
 * SecurityPurchasePresenter, and on every resume re-initialises the presenter with a product code.
 * On pause it clears the presenter's handler. Results returning for request codes 100, 111, 1000
 * and 112 are forwarded to the matching presenter method.
 */
package com.wellebex.otc.new_otc.security.purchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCAbstractActivity;

public class SecurityPurchaseActivity extends OTCAbstractActivity {

    private SecurityPurchaseView purchaseView;
    private SecurityPurchasePresenter presenter;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.otc_secu_purchase_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        purchaseView = (SecurityPurchaseView) findViewById(R.id.security_purchase_view);
        purchaseView.setSoftKeyBoard(mSoftKeyBoardForEditTextBuilder);

        // The presenter is created only after the view has been found, because it takes the view
        // in its constructor.
        presenter = new SecurityPurchasePresenter(purchaseView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A code handed over by the caller is used once, then the input field takes over
        if (prodStatus != null && fundCodeAlt != null) {
            purchaseView.setListVisibility(View.GONE);
            presenter.init(fundCodeAlt);
            fundCodeAlt = null;
            prodStatus = null;
        } else if (prodStatus != null && fundCode != null) {
            purchaseView.setListVisibility(View.GONE);
            presenter.init(fundCode);
            fundCode = null;
            prodStatus = null;
        } else {
            // With no handed-over code, the presenter is re-initialised with whatever the code
            // field holds, so returning from another screen keeps the typed code.
            presenter.init(purchaseView.getCodeEdit().getCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause clears the presenter's handler; each resume then calls init again.
        presenter.clearHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 acts only when the cb9_questionnaire_result extra equals 1; a missing extra
        // defaults to 0 and nothing happens. Request 1000 is matched on result code 2000 rather
        // than RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int resultType = data.getIntExtra("cb9_questionnaire_result", 0);
            if (resultType == 1) {
                presenter.questionnaireForCb9Back();
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            presenter.signedRevealBook();
        } else if (requestCode == 1000 && resultCode == 2000) {
            presenter.qualifiedInvestorBack();
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            presenter.riskProclaimBack();
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "";
    }
}
