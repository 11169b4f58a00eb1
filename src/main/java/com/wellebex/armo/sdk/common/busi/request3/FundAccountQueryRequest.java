/*
 * Deprecated request that passes 103 and 407 to TradeBusiness and only reads fund_account back,
 * returning null rather than an empty string when no dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 资金账号查询
 */
@Deprecated
public class FundAccountQueryRequest extends TradeBusiness {
    public FundAccountQueryRequest() {
        super(103,
                407);
    }

    @Override
    public String getFundAccount() {
        Dataset bs = dataset;
        if (bs != null) {
            return bs.getString("fund_account");
        }
        return null;
    }
}
