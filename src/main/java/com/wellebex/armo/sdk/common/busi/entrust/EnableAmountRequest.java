/*
 * Builds the request for function 834018 from client id, fund account, op_entrust_way and
 * prod_code, written as string columns into one dataset row. It reads client_id, fund_account and
 * enable_amount back from the same dataset. An instance comes either from the function id alone or
 * from a byte buffer, and both paths end with function id 834018. All getters return an empty
 * string when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class EnableAmountRequest extends SubSystemRequest {
    public EnableAmountRequest() {
        super(834018);
    }

    public EnableAmountRequest(byte[] buf) {
        // The buffer constructor of the superclass sets no function id, so it is assigned here
        // after parsing.
        super(buf);
        setFunctionId(834018);
    }

    @Override
    public String getFundAccount() {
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

    public void setProdCode(String inValue) {
        if (dataset != null) {
            // The dataset is given a row only if it has none, so prod_code lands beside the
            // account fields in the same row.
            dataset.addColumn("prod_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_code", inValue);
        }

    }

    @Override
    public String getClientId() {
        if (dataset != null)
            return dataset.getString("client_id");
        return "";
    }

    /**
     * The amount comes back as the raw string from the dataset, with no numeric conversion.
     */
    public String getEnableAmount() {
        if (dataset != null)
            return dataset.getString("enable_amount");
        return "";
    }

}
