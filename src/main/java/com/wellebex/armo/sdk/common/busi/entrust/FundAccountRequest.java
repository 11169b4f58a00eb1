/*
 * Builds the request for function 834021 from client id, fund account and op_entrust_way, written
 * as string columns into one dataset row. It reads fund_account back from that row. The setters
 * share one pattern: when dataset is null they write nothing; otherwise they add the column and
 * create the row only if none exists.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class FundAccountRequest extends SubSystemRequest {
    public FundAccountRequest() {
        super(834021);
    }

    @Override
    public String getFundAccount() {
        // Reads from dataset directly, and returns an empty string instead of null when dataset is
        // null.
        if (dataset != null)
            return dataset.getString("fund_account");
        return "";
    }

    @Override
    public void setClientId(String inValue) {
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

}
