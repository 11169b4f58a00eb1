/*
 * Builds the request for function 834022 from client id, fund account, op_entrust_way, prod_code,
 * prod_prop and prodta_no, written as string columns into one dataset row. It reads fund_account,
 * error_info and enable_amount back from that dataset. The request is created either from the
 * function id or from a byte buffer, and both paths end with function id 834022. Every getter
 * returns an empty string when dataset is null, and every setter then stores nothing.
 */
package com.wellebex.armo.sdk.common.busi.entrust;

import com.wellebex.armo.sdk.common.busi.request.SubSystemRequest;

public class SellAmountRequest extends SubSystemRequest {
    public SellAmountRequest() {
        super(834022);
    }

    public SellAmountRequest(byte[] buf) {
        super(buf);
        // The buffer constructor of the superclass takes no function id, so it is set here to
        // match the no-argument path.
        setFunctionId(834022);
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
            // The row is appended only when the dataset is empty, so all six setters fill one row
            // in any order.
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
            dataset.addColumn("prod_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_code", inValue);
        }

    }

    public void setProdProp(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prod_prop");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prod_prop", inValue);
        }

    }

    public void setProdtaNo(String inValue) {
        if (dataset != null) {
            dataset.addColumn("prodta_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("prodta_no", inValue);
        }

    }

    // 错误信息
    @Override
    public String getErrorInfo() {
        // Overrides the inherited accessor to read error_info straight from dataset; with no
        // dataset the result is an empty string, not null.
        if (dataset != null)
            return dataset.getString("error_info");
        return "";
    }

    // 额度
    public String getEnableAmount() {
        // Returned as the dataset's raw string, so callers must convert it to a number themselves.
        if (dataset != null)
            return dataset.getString("enable_amount");
        return "";
    }

}
