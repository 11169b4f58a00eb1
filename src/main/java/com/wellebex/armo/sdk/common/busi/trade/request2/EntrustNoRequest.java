/*
 * Sets entrust_no and exchange_type for function id 7765 in the inherited dataset; each setter
 * silently does nothing when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustNoRequest extends TradeBusiness {
    
    public void setEntrustNo(String entrustNo) {
        if(dataset != null) {
            dataset.addColumn("entrust_no");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_no", entrustNo);
        }
    }
    /**
     * Override writes exchange_type the same way as setEntrustNo, so both values share the one row
     * created by whichever runs first.
     */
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
    
    public EntrustNoRequest() {
        super(7765);
    }
}
