/*
 * Builds a trade request with function id 28760 that carries an entrust number and an exchange
 * type. It can start empty or from received bytes. Each setter writes its value into a single
 * shared row of the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustNoRequest extends TradeBusiness {

    /**
     * Takes its content from the given bytes through the superclass, then sets the function id to
     * 28760, the same id the no-argument constructor passes to super.
     */
    public EntrustNoRequest(byte[] data) {
        super(data);
        setFunctionId(28760);
    }

    public void setEntrustNo(String entrust_no) {
        // Does nothing when no dataset is attached. A row is appended only when none exists, so
        // the setters never add more than one row between them.
        if (dataset != null) {
            dataset.addColumn("entrust_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_no", entrust_no);
        }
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
    
    public EntrustNoRequest(){
        super(28760);
    }

}
