/*
 * Builds the request for function 834031 from client id, fund account, op_entrust_way and a date
 * range, all written as string columns into a single dataset row. It also reads client_id and
 * fund_account back from that dataset. Setters skip their write when dataset is null, and getters
 * return an empty string in that case, so a null dataset loses values silently.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class DateRangeQueryRequest extends SubSystemRequest {
    public DateRangeQueryRequest() {
        super(834031);
    }

    @Override
    public String getFundAccount() {
        // Reads the column directly from dataset instead of the inherited accessor; the
        // empty-string fallback applies only when dataset is null.
        if (dataset != null)
            return dataset.getString("fund_account");
        return "";
    }

    @Override
    public void setClientId(String inValue) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            // Only an empty dataset gets a new row, so repeated setter calls overwrite fields in
            // the one existing row.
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
     * Stored verbatim as a string, with no date parsing here.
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

    @Override
    public String getClientId() {
        // Mirrors getFundAccount: it reads straight from dataset and gives an empty string when
        // there is none.
        if (dataset != null)
            return dataset.getString("client_id");
        return "";
    }

}
