/*
 * Builds a request with function id 240 that sends session, client, station, branch, password and
 * entrust details; error_info is its only reply value. Every setter skips a null dataset.
 * Otherwise it adds its column, appends a row if the dataset is empty, and updates that row, so
 * the fields can be set in any order. Both constructors supply 240: one passes it to the base
 * constructor and the other to setFunctionId.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SessionEntrustRequest extends TradeBusiness {

    @Override
    public void setLegacyOpEntrustWay(String entrustWay) {
        if (dataset != null) {
            dataset.addColumn("entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_way", (entrustWay));
        }
    }

    @Override
    public void setClientId(String clientId) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", (clientId));
        }
    }

    /**
     * Like every setter here, this updates the single shared row; the row is appended only when
     * this is the first write to an empty dataset.
     */
    @Override
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            dataset.addColumn("session_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("session_no", (sessionNo));
        }
    }

    /**
     * Returns "" when there is no dataset, which looks the same as an empty error_info.
     */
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
     * setFunctionId is called with 240 after the base class has parsed the bytes.
     */
    public SessionEntrustRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(240);
    }

    public SessionEntrustRequest() {
        super(240);
    }
}
