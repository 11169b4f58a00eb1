/*
 * Builds a request with function id 502 that sends client, account, session and credential fields
 * and reads back a serial number. Setters share one dataset row, appending it when none exists,
 * and do nothing when the dataset is null. getSerialNo and getErrorInfo return an empty string in
 * that case.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SerialNoRequest extends TradeBusiness {

    @Override
    public void setClientId(String clientId) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            // The first setter on an empty dataset appends the row; later ones find a row count of
            // 1 and reuse it.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", (clientId));
        }
    }

    @Override
    public void setFundAccount(String fundAccount) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", (fundAccount));
        }
    }

    @Override
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            // The session number goes into the column named "SessionNo", spelled exactly as
            // written here.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("SessionNo", (sessionNo));
        }
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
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

    /**
     * The password is written to the same row as the identifiers, like any other field.
     */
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

    @Override
    public void setEntrustSafety(String entrustSafety) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_safety", (entrustSafety));
        }
    }

    /**
     * The serial number comes back as a string; an empty result can mean either no dataset or an
     * empty serial_no field.
     */
    public String getSerialNo() {
        return dataset != null ? dataset.getString("serial_no") : "";
    }

    /**
     * The base constructor parses the bytes, then setFunctionId is called with 502, the same id
     * the no-argument constructor passes.
     */
    public SerialNoRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(502);
    }

    public SerialNoRequest() {
        super(502);
    }
}
