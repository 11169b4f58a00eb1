package com.wellebex.cash.xjb.utils;

/**
 * The cash-product register screen as XSDCashRegisterHelper drives it (its context must implement
 * it).
 */
public interface XSDCashRegisterHelperInterface {
    /** Query whether the client holds an account at this fund company. */
    void queryOfHolderStatus(String fundCompanyCode);

    /** Reset the input fields after a register. */
    void clear(boolean flag);
}
