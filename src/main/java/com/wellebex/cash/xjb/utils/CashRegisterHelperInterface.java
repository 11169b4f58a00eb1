package com.wellebex.cash.xjb.utils;

/**
 * The cash-product register screen as CashRegisterFlow drives it (the context passed to
 * CashRegisterFlow.getInstance must implement it).
 */
public interface CashRegisterHelperInterface {
    /** Every check before the register order passed: submit it. */
    void heiperSubmit();

    /** Run the risk (suitability) check of the register order. */
    void helperDoRisk();

    /** The risk check passed: confirm the register order. */
    void heiperDoSubmit();
}
