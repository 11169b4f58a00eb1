/*
 * Sets query_kind and exchange_type and reads fund_account in the inherited dataset for function
 * id 7768. Setters skip when dataset is null; the getter then returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class QueryKindRequest extends TradeBusiness {
    
    /**
     * Overrides the inherited getter to read the dataset column directly.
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
    
    /**
     * Adds the column and, if the dataset is empty, its first row before writing.
     */
    public void setQueryKind(String queryKind) {
        if(dataset != null) {
            dataset.addColumn("query_kind");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("query_kind", queryKind);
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
    
    public QueryKindRequest() {
        super(7768);
    }
}
