/*
 * Handles function id 7470 on the inherited dataset: setters write the query parameters, and
 * getters read fund, account and status fields back. Every setter adds its column, appends a row
 * only if none exist, and writes the value, so calls may come in any order. Every getter reads one
 * named column and returns an empty string when dataset is null, so an absent dataset reads the
 * same as empty fields. fund_code and client_id are both written and read here under the same
 * column names.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundInfoQuery extends TradeBusiness {
    /**
     * The balance comes back as raw text, and any numeric conversion is left to the caller.
     */
    public String getOfcashBalance() {
        if (dataset != null) {
            return dataset.getString("ofcash_balance");
        }
        return "";
    }

    /**
     * The bytes go to the superclass first and 7470 is set afterwards, matching the no-argument
     * constructor.
     */
    public FundInfoQuery(byte[] data) {
        super(data);
        setFunctionId(7470);
    }

    public String getPauseExpiryDate() {
        if (dataset != null) {
            return dataset.getString("pause_expiry_date");
        }
        return "";
    }

    /**
     * Reads the same fund_account column that setFundAccount writes, with an empty string when
     * there is no dataset.
     */
    @Override
    public String getFundAccount() {
        if(dataset!=null){
        return dataset.getString("fund_account");
        }
        return "";
    }

    public String getStockAccount() {
        if (dataset != null) {
            return dataset.getString("stock_account");
        }
        return "";
    }

    public String getFundCode() {
        if(dataset != null){
            return dataset.getString("fund_code");
        }
        return "";
    }

    public String getTransAccount() {
        if (dataset != null) {
            return dataset.getString("trans_account");
        }
        return "";
    }

    /**
     * setClientId and getClientId name the same column, client_id, so renaming it means changing
     * both methods together.
     */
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
    public String getClientId() {
        if(dataset != null){
        return dataset.getString("client_id");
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
     * SessionNo keeps its mixed case, unlike the snake_case columns, and this class has no getter
     * for it.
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
     * fund_code is written here and read by getFundCode, so the two must keep the same column
     * name.
     */
    public void setFundCode(String value) {
        if (dataset != null) {
            dataset.addColumn("fund_code");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("fund_code", value);
        }
    }

    public String getFundCompany() {
        if (dataset != null) {
            return dataset.getString("fund_company");
        }
        return "";
    }

    public String getExpiryDate() {
        if (dataset != null) {
            return dataset.getString("expiry_date");
        }
        return "";
    }

    public String getFundName() {
        if (dataset != null) {
            return dataset.getString("fund_name");
        }
        return "";
    }

    /**
     * exchange_type is written by this class but has no matching getter here.
     */
    @Override
    public void setExchangeType(String value) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("exchange_type", value);
        }
    }

    /**
     * The status is returned as the raw column string, and no values are interpreted in this
     * class.
     */
    public String getOfcashStatus() {
        if (dataset != null) {
            return dataset.getString("ofcash_status");
        }
        return "";
    }

    /**
     * Passes 7470 to the superclass, the same id the byte-array constructor sets explicitly.
     */
    public FundInfoQuery() {
        super(7470);
    }
}
