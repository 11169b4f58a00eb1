/*
 * Mostly read-only query for function 28516: only exchange_type can be set, while seven getters
 * return bond and component columns from the dataset as strings. Each getter gives an empty string
 * when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 债券信息查询
 */

public class BondInfoQuery extends TradeBusiness {

    /**
     * The buffer constructor and the no-argument one both end with id 28516; here it is set after
     * super(buffer).
     */
    public BondInfoQuery(byte[] buffer) {
        super(buffer);
        this.setFunctionId(28516);
    }

    public String getBondTerm() {
        if (dataset != null)
            return dataset.getString("bond_term");
        else
            return "";
    }

    public String getBuyUnit() {
        if (dataset != null)
            return dataset.getString("buy_unit");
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

    public String getComponentCode() {
        if (dataset != null)
            return dataset.getString("component_code");
        else
            return "";
    }

    public String getComponentName() {
        if (dataset != null)
            return dataset.getString("component_name");
        else
            return "";
    }

    /**
     * Rates and balances come back as raw strings, and any numeric parsing is left to the caller.
     */
    public String getExpireYearRate() {
        if (dataset != null)
            return dataset.getString("expire_year_rate");
        else
            return "";
    }

    /**
     * Returns whatever string getString yields for low_balance; only the null-dataset case is
     * mapped to an empty string here.
     */
    public String getLowBalance() {
        if (dataset != null)
            return dataset.getString("low_balance");
        else
            return "";
    }

    public String getPreendYearRate() {
        if (dataset != null)
            return dataset.getString("preend_year_rate");
        else
            return "";
    }

    public BondInfoQuery() {
        super(28516);
    }


}
