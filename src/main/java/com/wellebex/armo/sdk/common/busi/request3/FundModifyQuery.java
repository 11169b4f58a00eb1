/*
 * Builds a request under function id 28504 and reads modification date and time, balance, money
 * type and client id back, all through the inherited dataset. Setters add their column, append a
 * row only if the dataset is empty, and write the value. Most getters return an empty string when
 * dataset is null. getUpdateDate and getUpdateTime differ: they call the inherited getString
 * instead of the dataset, so their null handling is whatever that method does.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundModifyQuery extends TradeBusiness {
    /**
     * Date and time come from separate columns, modify_date and modify_time, and joining them is
     * left to the caller.
     */
    public String getModifyDate() {
        if(dataset != null){
        return dataset.getString("modify_date");
        }
        return "";
    }

    public String getModifyTime() {
        if(dataset != null){
        return dataset.getString("modify_time");
        }
        return "";
    }

    /**
     * The balance is returned as text, with the same empty-string result as the other dataset
     * getters when there is no dataset.
     */
    public String getOfcashBalance() {
        if(dataset != null){
            return dataset.getString("ofcash_balance");
            }
            return "";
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
     * The bytes go to the superclass, and 28504 is applied after them, the same id the no-argument
     * constructor uses.
     */
    public FundModifyQuery(byte[] data) {
        super(data);
        setFunctionId(28504);
    }

    /**
     * Reads the same client_id column that setClientId writes, so renaming it means changing both
     * methods.
     */
    @Override
    public String getClientId() {
        if(dataset != null){
        return dataset.getString("client_id");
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

    public String getMoneyType() {
        if(dataset != null){
        return dataset.getString("money_type");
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
     * The column name is the mixed-case SessionNo, which differs from the snake_case style of the
     * other columns.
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

    public FundModifyQuery() {
        super(28504);
    }

	/**
	 * Goes through the inherited getString rather than through dataset, and does no null check of
	 * its own.
	 */
	public String getUpdateDate() {
		return getString("update_date");
	}

	/**
	 * Takes the same path as getUpdateDate, reading the update_time column.
	 */
	public String getUpdateTime() {
		return getString("update_time");
	}
}
