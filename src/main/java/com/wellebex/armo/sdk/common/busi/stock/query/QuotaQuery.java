/*
 * Reads total_quota and used_quota for function id 7782 from the inherited dataset. Each getter
 * returns an empty string when no dataset is attached. The bytes constructor sets the same id as
 * the empty one.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class QuotaQuery extends TradeBusiness {

    public QuotaQuery(byte[] data) {
        super(data);
        setFunctionId(7782);
    }

    public String getTotalQuota() {
        if (dataset != null) {
            return dataset.getString("total_quota");
        }
        return "";
    }

    public String getUsedQuota() {
        if (dataset != null) {
            return dataset.getString("used_quota");
        }
        return "";
    }
    
    public QuotaQuery(){
        super(7782);
    }
}
