/*
 * Builds the request for function 28513: two setters write action_in and entrust_balance into the
 * inherited dataset, and getSerialNo reads serial_no back, returning an empty string when no
 * dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 转入合成申报
 */

public class ActionInRequest extends TradeBusiness {

    /**
     * Buffer-built instances end up with the same id 28513 that the no-argument constructor passes
     * to super; it is set afterwards because Java requires the superclass call first.
     */
    public ActionInRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28513);
    }

    public void setActionIn(String action_in) {
        if (dataset != null) {
            dataset.addColumn("action_in");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("action_in", action_in);

        }
    }

    public void setEntrustBalance(String entrust_balance) {
        if (dataset != null) {
            dataset.addColumn("entrust_balance");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_balance", entrust_balance);

        }
    }

    public String getSerialNo() {
        if (dataset != null)
            return dataset.getString("serial_no");
        else
            return "";
    }

    public ActionInRequest() {
        super(28513);
    }


}
