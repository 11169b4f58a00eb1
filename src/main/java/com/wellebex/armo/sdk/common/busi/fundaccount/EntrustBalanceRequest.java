/*
 * Request for function 28518: setters write entrust_balance, entrust_date, serial_no and
 * exchange_type into the dataset row, and getEntrustNo reads entrust_no back. Each member guards
 * against a null dataset, which makes the setters no-ops and makes the getter return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 市值成份券转入申请
 */

public class EntrustBalanceRequest extends TradeBusiness {

    public EntrustBalanceRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28518);
    }

    public void setEntrustBalance(String entrust_balance) {
        if (dataset != null) {
            dataset.addColumn("entrust_balance");
            // appendRow runs only when the dataset reports zero rows, so later setters skip it.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_balance", entrust_balance);

        }
    }

    public void setEntrustDate(String entrust_date) {
        if (dataset != null) {
            dataset.addColumn("entrust_date");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_date", entrust_date);

        }
    }

    /**
     * serial_no is written here as a request field; ActionInRequest exposes a getter for the same
     * column name.
     */
    public void setSerialNo(String serial_no) {
        if (dataset != null) {
            dataset.addColumn("serial_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("serial_no", serial_no);

        }
    }

    public String getEntrustNo() {
        if (dataset != null)
            return dataset.getString("entrust_no");
        else
            return "";
    }

    @Override
    public void setExchangeType(String exchange_type) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchange_type);

        }
    }

    public EntrustBalanceRequest() {
        super(28518);
    }


}
