package com.wellebex.otc.utils;

/**
 * What ElectronicContractManager calls back on the hosting entrust page.
 */
public interface HelperInf {
    /** The contract checks passed: show the order confirmation. */
    void onEntrustConfirmInf();

    /** Build (once) and run the page's own contract helper. */
    void CreatEtcContractHelperInf();
}
