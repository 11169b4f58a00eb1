package com.wellebex.otc.utils;

/**
 * The one-step contract sign popup (otc.sx.ContractSignPopup): the documents it links to and the
 * sign action.
 */
public interface OneStepContractSignAction {
    String getContractUrl();

    String getRiskWarningUrl();

    String getProdInfoUrl();

    void goEcontractSign();
}
