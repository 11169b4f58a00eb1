/*
 * Builds a request under function id 7472 by writing named string columns into the inherited
 * dataset, and reads enable_amount and enable_sell back from it. Every setter follows one
 * sequence: add its column, append a row if the dataset has none, then write the value. So setters
 * may be called in any order, and only the first call on an empty dataset appends a row. When
 * dataset is null, setters do nothing and getters return an empty string rather than failing.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EnableAmountQuery extends TradeBusiness {
    /**
     * The column is added before anything is written so that the name passed to updateString
     * exists on the dataset; with a null dataset the value is dropped without any error.
     */
    public void setFundCompany(String value) {
        if (dataset != null) {
            dataset.addColumn("fund_company");
            // Appending only at a count of zero means that calling setFundCompany and then
            // setFundCode appends one row on the first call and nothing on the second.
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_company", value);
        }
    }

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

    /**
     * An empty string is returned when there is no dataset, so a caller cannot tell that case
     * apart from an empty enable_sell column.
     */
    public String getEnableSell() {
        if(dataset != null){
        return dataset.getString("enable_sell");
        }
        return "";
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
     * The superclass is built from the raw bytes first, then the id is set to 7472 so it matches
     * the no-argument constructor.
     */
    public EnableAmountQuery(byte[] data) {
        super(data);
        setFunctionId(7472);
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

    public String getEnableAmount() {
        if(dataset != null){
        return dataset.getString("enable_amount");
        }
        return "";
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
     * The column is the mixed-case SessionNo, unlike the snake_case names elsewhere, and anything
     * reading it back needs that exact spelling.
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

    public void setFundCode(String value) {
        if (dataset != null) {
            dataset.addColumn("fund_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_code", value);
        }
    }

    /**
     * Passes 7472 straight to the superclass, the same id the byte-array constructor sets after
     * parsing.
     */
    public EnableAmountQuery() {
        super(7472);
    }
}
