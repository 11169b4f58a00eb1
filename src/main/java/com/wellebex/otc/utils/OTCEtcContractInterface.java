package com.wellebex.otc.utils;

/**
 * Callbacks of the OTC contract flow (OTCBaseContract) to the entrust screen.
 */
public interface OTCEtcContractInterface {
    /** The electronic contract is signed (or not needed). */
    void verifyEtcContractPass();

    /** The client's risk level matches the product. */
    void verifyRiskMatchingPass();

    void verifyEtcContractSign();

    /** The contract with this code must be signed first. */
    void verifyEtcContractSign(String contractCode);

    /** A prompt (risk warning) the client must read before going on. */
    void verifyPromptInfor(String message);
}
