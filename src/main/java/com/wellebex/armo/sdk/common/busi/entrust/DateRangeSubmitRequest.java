/*
 * Builds the request for function 834032 from a client id, fund account, op_entrust_way and a
 * begin/end date pair, each written as a string column into one dataset row. The first setter to
 * run on an empty dataset appends that row, and the later setters reuse it. A null dataset turns
 * every setter into a no-op.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class DateRangeSubmitRequest extends SubSystemRequest {
    public DateRangeSubmitRequest() {
        super(834032);
    }

    @Override
    public void setClientId(String inValue) {
        if (dataset != null) {
            // Adding the column before updating it lets this setter run first or last without
            // depending on the other setters.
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
     * Neither date is validated here, so a begin date later than the end date passes through
     * unchanged.
     */
    public void setBeginDate(String inValue) {
        if (dataset != null) {
            dataset.addColumn("begin_date");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("begin_date", inValue);
        }

    }

    public void setEndDate(String inValue) {
        if (dataset != null) {
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("end_date", inValue);
        }

    }

}
