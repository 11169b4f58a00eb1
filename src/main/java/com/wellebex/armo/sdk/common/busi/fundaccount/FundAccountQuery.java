/*
 * Query for function 28514 whose only accessor overrides getFundAccount to read fund_account, or
 * an empty string when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * @description 资金账号查询
 */

public class FundAccountQuery extends TradeBusiness {

    @Override
    public String getFundAccount() {
        if (dataset != null)
            return dataset.getString("fund_account");
        else
            return "";
    }

    public FundAccountQuery() {
        super(28514);
    }


}
