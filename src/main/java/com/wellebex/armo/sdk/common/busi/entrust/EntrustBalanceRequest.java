/*
 * Builds the request for function 834010 carrying client id, fund account, op_entrust_way,
 * entrust_balance, prod_code and prodta_no. All six values are written as string columns into a
 * single dataset row. Each setter adds its column, appends a row only if the dataset is empty, and
 * then writes its value, so the call order does not matter. The class has no getters of its own.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EntrustBalanceRequest extends SubSystemRequest {
    public EntrustBalanceRequest() {
        super(834010);
    }

    @Override
    public void setClientId(String inValue) {
        // A null dataset makes this and every other setter return without storing anything.
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", inValue);
        }

    }

    @Override
    public void setFundAccount(String inValue) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", inValue);
        }

    }

    @Override
    public void setOpEntrustWay(String inValue) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", inValue);
        }

    }

    /**
     * The balance is kept as the caller's string, so its scale and format are whatever the caller
     * passes.
     */
    public void setEntrustBalance(String inValue) {
        if (dataset != null) {
            dataset.addColumn("entrust_balance");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_balance", inValue);
        }

    }

    public void setProdCode(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prod_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_code", inValue);
        }

    }

    /**
     * The column is named prodta_no, matching the spelling used by the other requests in this
     * package that read or write it.
     */
    public void setProdtaNo(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prodta_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prodta_no", inValue);
        }

    }

}
