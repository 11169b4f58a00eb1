package com.wellebex.otc.utils;

/**
 * The electronic-contract and risk-matching flow run before an OTC order (OTCContractFactory picks
 * the implementation). Results come back through OTCEtcContractInterface.
 */
public interface OTCBaseContract {
    /** Sets the product the next check is for and starts the contract-status check. */
    void initData(String prodCode, String prodtaNo, String signState, String contractContent,
                  String prodRiskLevel, String prodType);

    /** Matches the client's risk level against the product's; verifyRiskMatchingPass on success. */
    void processRiskMatching();
}
