/*
 * Builds a request with function id 28363 that sends entrust way, station, password and branch
 * number, and reads back id kind, mobile telephone and error info. Setters share one dataset row,
 * appending it when the dataset is empty, and each getter returns an empty string if no dataset
 * exists.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class IdInfoQueryRequest extends TradeBusiness {

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        // Without a dataset the value is discarded silently; otherwise the first setter called
        // creates the single row that the others reuse.
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", (opEntrustWay));
        }
    }

    @Override
    public String getErrorInfo() {
        return dataset != null ? dataset.getString("error_info") : "";
    }

    @Override
    public void setOpStation(String opStation) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", (opStation));
        }
    }

    @Override
    public void setPassword(String password) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", (password));
        }
    }

    @Override
    public void setBranchNo(String branchNo) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", (branchNo));
        }
    }

    /**
     * id_kind is only read here; this request has no setter for it.
     */
    public String getIdKind() {
        return dataset != null ? dataset.getString("id_kind") : "";
    }

    public String getMobiletelephone() {
        return dataset != null ? dataset.getString("mobiletelephone") : "";
    }

    /**
     * Calls setFunctionId with 28363 after the base class parses the bytes, the same id the
     * no-argument constructor passes to super.
     */
    public IdInfoQueryRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(28363);
    }

    public IdInfoQueryRequest() {
        super(28363);
    }
}
