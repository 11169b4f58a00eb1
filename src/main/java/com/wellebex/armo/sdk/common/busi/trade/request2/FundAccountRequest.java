/*
 * Reads fund_account and writes exchange_type in the inherited dataset for function id 7766; both
 * methods override inherited ones.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountRequest extends TradeBusiness {
    
    /**
     * Returns an empty string when there is no dataset, never null from this branch.
     */
    @Override
    public String getFundAccount() {
        if(dataset != null) {
            return dataset.getString("fund_account");
        }
        else {
            return "";
        }
    }
    @Override
    public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchangeType);
        }
    }
    
    public FundAccountRequest() {
        super(7766);
    }
}
