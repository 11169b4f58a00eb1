/*
 * Builds the request for function 834034 with the same five string fields as the other date-range
 * requests: client_id, fund_account, op_entrust_way, begin_date and end_date. Each setter adds its
 * column and writes into row zero, creating that row only when the dataset is empty. If dataset is
 * null, every setter returns without storing anything.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class DateRangeRequest extends SubSystemRequest {
    public DateRangeRequest() {
        super(834034);
    }


    @Override
    public void setClientId(String inValue) {
        if (dataset != null) {
            // The column is added before the row is appended or updated, so the field exists
            // before it is written.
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
     * The date goes in unchanged; its format and its order relative to end_date are not checked
     * here.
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
