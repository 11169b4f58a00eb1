/*
 * Builds the request for function 834033, carrying client_id, fund_account, op_entrust_way,
 * begin_date and end_date as string columns of one dataset row. Every setter follows one pattern:
 * do nothing when dataset is null, add its column, append a row only if the dataset is empty, then
 * write the value. The setters may therefore be called in any order and still fill the same row.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class DateRangeCancelRequest extends SubSystemRequest {
    public DateRangeCancelRequest() {
        super(834033);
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
     * The date is written as given; nothing here checks its format or that it does not fall after
     * end_date.
     */
    public void setBeginDate(String inValue) {
        if (dataset != null) {
            dataset.addColumn("begin_date");
            // The row-count check keeps begin_date and end_date in the same row as the account
            // fields.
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
