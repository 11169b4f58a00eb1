/*
 * Builds the request for function 834019 from client id, fund account, op_entrust_way and
 * query_mode, all written as string columns into one dataset row. It reads client_id and
 * fund_account back from the same row. A null dataset makes the setters no-ops and the getters
 * return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class QueryModeRequest extends SubSystemRequest {
    public QueryModeRequest() {
        super(834019);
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

    /**
     * query_mode is written as given; this class does not restrict which values are allowed.
     */
    public void setQueryMode(String inValue) {
        if (dataset != null) {
            dataset.addColumn("query_mode");
            // The first setter on an empty dataset creates the row, and later setters, including
            // this one, overwrite fields in that same row.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("query_mode", inValue);
        }

    }

    @Override
    public String getClientId() {
        // Reads through dataset, not the inherited accessor, falling back to an empty string when
        // dataset is null.
        if (dataset != null)
            return dataset.getString("client_id");
        return "";
    }

}
