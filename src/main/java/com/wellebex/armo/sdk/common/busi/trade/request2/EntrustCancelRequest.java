/*
 * Carries one field, entrust_no, for function id 9995, written into the inherited dataset with the
 * usual add-column, first-row, update steps.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustCancelRequest extends TradeBusiness {
    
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
     * Passes 9995 to the superclass; there is no byte-buffer constructor.
     */
    public EntrustCancelRequest() {
        super(9995);
    }
}
