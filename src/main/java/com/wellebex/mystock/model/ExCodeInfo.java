/*
 * Code identity that also carries an exchange type: equals first requires the base CodeInfo
 * equality and, when both objects are ExCodeInfo, also equal exchange types; against a plain
 * CodeInfo only the base result counts.
 */
package com.wellebex.mystock.model;

import com.wellebex.common.model.CodeInfo;

public class ExCodeInfo extends CodeInfo {
    private String exchangeType;

    public ExCodeInfo(String code, int type, String exchangeType) {
        super(code, type);
        this.exchangeType = exchangeType;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isSame = super.equals(obj);
        if (isSame && obj instanceof ExCodeInfo) {
            ExCodeInfo other = (ExCodeInfo) obj;
            if (exchangeType.equals(other.exchangeType))
                return true;
            else
                return false;
        }
        return isSame;
    }
}
