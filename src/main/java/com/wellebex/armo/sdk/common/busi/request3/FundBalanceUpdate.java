/*
 * Collects the parameters of function id 28503 as string columns on the inherited dataset and
 * defines no getters of its own. Each setter adds its column, appends a row only when the dataset
 * is empty, then stores the value. The first setter called therefore appends the row, and later
 * setters append nothing. With a null dataset every setter returns without storing anything, so
 * values set before a dataset exists are lost.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundBalanceUpdate extends TradeBusiness {
    /**
     * The no-argument form hands 28503 directly to the superclass.
     */
    public FundBalanceUpdate() {
        super(28503);
    }

    /**
     * The bytes are passed to the superclass first and setFunctionId runs afterwards, so the id
     * set here is the last one applied.
     */
    public FundBalanceUpdate(byte[] data) {
        super(data);
        setFunctionId(28503);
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
     * The date string is written with no format check in this class.
     */
    public void setExpiryDate(String value) {
        if (dataset != null) {
            dataset.addColumn("expiry_date");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("expiry_date", value);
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
     * Writes to the mixed-case SessionNo column rather than a snake_case name; anything reading
     * the dataset needs that exact spelling.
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
     * The balance is handled as a string like every other column: a value such as "100.50" is
     * written as text, with no number parsing or range check here.
     */
    public void setOfcashBalance(String value) {
        if (dataset != null) {
            dataset.addColumn("ofcash_balance");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("ofcash_balance", value);
        }
    }
}
