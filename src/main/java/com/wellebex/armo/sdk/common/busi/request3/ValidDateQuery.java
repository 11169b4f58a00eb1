/*
 * Writes stock code and account parameters under function id 28413 and reads a single valid_date
 * field back, all through the inherited dataset. Setters add their column, append a row only if
 * the dataset has none, then write the value. The first setter therefore appends the row, and
 * later ones add no more. getValidDate returns an empty string when dataset is null, which looks
 * the same as an empty date.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ValidDateQuery extends TradeBusiness {
    @Override
    public void setOpStation(String value) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_station", value);
        }
    }

    @Override
    public void setPassword(String value) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("password", value);
        }
    }

    @Override
    public void setBranchNo(String value) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("branch_no", value);
        }
    }

    @Override
    public void setFundAccount(String value) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_account", value);
        }
    }

    @Override
    public void setEntrustSafety(String value) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("entrust_safety", value);
        }
    }

    /**
     * The date comes back as the raw column string with no parsing or format check here, so a
     * caller comparing dates must parse it.
     */
    public String getValidDate() {
        if(dataset != null){
        return dataset.getString("valid_date");
        }
        return "";
    }

    @Override
    public void setClientId(String value) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("client_id", value);
        }
    }

    @Override
    public void setOpEntrustWay(String value) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("op_entrust_way", value);
        }
    }

    /**
     * The mixed-case SessionNo name is kept as written, unlike the snake_case columns.
     */
    @Override
    public void setSessionNo(String value) {
        if (dataset != null) {
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("SessionNo", value);
        }
    }

    /**
     * Like the other setters, it writes nothing when dataset is null.
     */
    public void setStockCode(String value) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("stock_code", value);
        }
    }

    /**
     * The superclass reads the bytes first and 28413 is set afterwards, matching the no-argument
     * constructor.
     */
    public ValidDateQuery(byte[] data) {
        super(data);
        setFunctionId(28413);
    }

    /**
     * Passes 28413 straight to the superclass.
     */
    public ValidDateQuery() {
        super(28413);
    }
}
