/*
 * Reuses the whole entry screen of DebtToEquityFragment unchanged and overrides only the four
 * label getters and the entrust property, which becomes "8" instead of "7".
 */
package com.wellebex.trade.other.zhuanguhuishou;

public class BondsSoldBackFragment extends DebtToEquityFragment {

    @Override
    public String getCodeInputLabel() {
        return "";
    }

    @Override
    public String getAmountInputLabel() {
        return "";
    }

    @Override
    public String getEnableAmountLabel() {
        return "";
    }

    @Override
    public String getEntrustLabel() {
        return "";
    }

    @Override
    public String getEntrustProp() {
        return "8";
    }
}
