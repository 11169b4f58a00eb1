/*
 * Request for function 28517: five setters fill input columns in the inherited dataset, and two
 * getters read end_date and entrust_no. All seven members check dataset for null first. On a null
 * dataset the setters do nothing and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 成份券查询
 */

public class ComponentQuery extends TradeBusiness {

    public ComponentQuery(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28517);
    }

    public void setComponentCode(String component_code) {
        if (dataset != null) {
            dataset.addColumn("component_code");
            // Whichever setter runs first appends the only row; the rest find a nonzero count and
            // skip appendRow, so setter order does not matter for row creation.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("component_code", component_code);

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

    public void setStockAccount(String stock_account) {
        if (dataset != null) {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_account", stock_account);

        }
    }

    /**
     * Getters and setters share the dataset field, so this returns whatever end_date holds at call
     * time, or an empty string when there is no dataset.
     */
    public String getEndDate() {
        if (dataset != null)
            return dataset.getString("end_date");
        else
            return "";
    }

    public void setStockCode(String stock_code) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stock_code);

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

    public ComponentQuery() {
        super(28517);
    }


}
