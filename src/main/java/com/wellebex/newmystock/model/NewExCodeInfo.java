/*
 * Adds to CodeInfo an exchange type fixed at construction, and narrows equality: two NewExCodeInfo
 * objects equal under CodeInfo still differ when their exchange types differ.
 */
package com.wellebex.newmystock.model;

import com.wellebex.common.model.CodeInfo;

public class NewExCodeInfo extends CodeInfo {
    private String exchangeType;

    public NewExCodeInfo(String code, int type, String exchangeType) {
        super(code, type);
        this.exchangeType = exchangeType;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public boolean equals(Object o) {
        boolean isSame = super.equals(o);
        // When o is not a NewExCodeInfo, the parent's answer stands unchanged.
        if (isSame && o instanceof NewExCodeInfo) {
            NewExCodeInfo codeInfo = (NewExCodeInfo) o;
            if (this.exchangeType.equals(codeInfo.exchangeType)) {
                return true;
            } else {
                return false;
            }
        }
        return isSame;
    }
}
