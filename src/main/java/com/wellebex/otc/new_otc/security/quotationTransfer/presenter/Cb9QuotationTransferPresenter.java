/*
 * Runs an eligibility flow and a risk-matching flow on the quotation-transfer page before the
 * entrust confirmation is shown. showEntrustConfirm builds an OpenAccountHelper around an
 * eligibility service. When that service calls goEntruest, an OTCContractPresenter is created
 * once, loaded from the current stockInfo, and on a pass it shows the confirm dialog.
 * onActivityResult routes the results of screens opened during these flows back to the matching
 * step. stockInfo must already be set by a code query before showEntrustConfirm is called.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.presenter;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.otc.R;
import com.wellebex.otc.sx.OpenAccountHelper;
import com.wellebex.otc.utils.OTCContractPresenter;
import com.wellebex.otc.utils.OTCEtcContractInterface;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;

public class Cb9QuotationTransferPresenter extends QuotationTransferPresenter {

    /**
     * Replaced on every showEntrustConfirm call; onActivityResult works on the latest one.
     */
    private OpenAccountHelper eligFlow;
    /**
     * Created on the first goEntruest and reused for later confirmations.
     */
    private OTCContractPresenter riskVerifier;

    @Override
    public void showEntrustConfirm() {
        ContinueEntruest callback = new ContinueEntruest() {
            @Override
            public void goEntruest() {
                if (riskVerifier == null) {
                    riskVerifier = new OTCContractPresenter((AbstractTradeActivity) view.getActivityContext(),
                            new OTCEtcContractInterface() {
                                @Override
                                public void verifyEtcContractSign() {
                                }

                                @Override
                                public void verifyEtcContractPass() {
                                    // A contract pass leads straight into the risk-matching pass,
                                    // which opens the dialog.
                                    if (riskVerifier != null) {
                                        verifyRiskMatchingPass();
                                    }
                                }

                                @Override
                                public void verifyPromptInfor(String prompInfor) {

                                }

                                @Override
                                public void verifyEtcContractSign(String quitOptionMsg) {

                                }

                                @Override
                                public void verifyRiskMatchingPass() {
                                    // Skips the dialog if the page is no longer alive.
                                    if (view.isAlive()) {
                                        view.showEntrustConfirmDialog();
                                    }
                                }
                            });
                }

                // The verifier's product data is refreshed from stockInfo on every call, because
                // the queried product may have changed since the verifier was created.
                riskVerifier.setRiskLevel(stockInfo.getRiskLevel());
                riskVerifier.setSignDate(stockInfo.getSignDate());
                riskVerifier.setTransAccount(stockInfo.getTransAccount());
                riskVerifier.setAgencyNo(stockInfo.getAgencyNo());
                riskVerifier.initData(stockInfo.getProdCode(), stockInfo.getProdTaNo(), stockInfo.getProdName(),
                        stockInfo.getEcontractFlag(), stockInfo.getEcontractContent(), stockInfo.getProdType());
            }

            @Override
            public void cancleElig() {

            }
        };

        // The callback above is handed to the eligibility service, which decides when goEntruest
        // or cancleElig runs.
        StockEligPrincipleProcessSerevice stockEligPrincipleProcessSerevice =
                StockEligPrincipleProcessFactory.create(view.getActivityContext(), callback);

        eligFlow = new OpenAccountHelper(view.getActivityContext(), stockInfo.getProdCode(), stockInfo.getProdTaNo(),
                stockInfo.getInvestorType(), stockEligPrincipleProcessSerevice);
        eligFlow.setQualifiedCode(stockInfo.getRiskLevel());
        eligFlow.setTipText(view.getActivityContext().getString(R.string.hs_otc_unopen_cb9_account));
        eligFlow.startOpenAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 restarts the eligibility query only when the questionnaire result is 1.
        // Request 1000 is matched on result code 2000. Both use eligFlow, so they are only
        // expected after showEntrustConfirm has run.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            int resultType = data.getIntExtra("cb9_questionnaire_result", 0);
            if (resultType == 1) {
                eligFlow.startQuery();
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Requests 111 and 112 go to the verifier, which exists only after goEntruest has run;
            // before that they are ignored.
            if (riskVerifier != null) {
                riskVerifier.queryProdAgreement();
            }
        } else if (requestCode == 1000 && resultCode == 2000) {
            eligFlow.onQualifiedInvestorFinish();
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (riskVerifier != null) {
                riskVerifier.sendSignRequest();
            }
        }
    }

    @Override
    protected String getListFlag() {
        return "";
    }
}
