/*
 * Request packet for this sign step. By default it is built with system number 103 and function id
 * 28966; the two-argument constructor lets subclasses change both numbers.
 */
package com.wellebex.winner.trade.biz.sign;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class KcbSignRequest extends TradeBusiness {
    public KcbSignRequest(int systemNo, int functionId) {
        super(systemNo, functionId);
    }

    public KcbSignRequest() {
        super(103, 28966);
    }

    public void setStockAccount(String stockAccount){
        if(dataset != null){
            dataset.addColumn("stock_account");
            // A row is appended only when none exists, so both setters fill the same first row. A
            // null dataset turns the setters into no-ops.
            if (this.dataset.getRowCount() == 0)
                this.dataset.appendRow();
            this.dataset.updateString("stock_account", stockAccount);
        }
    }

    @Override
    public void setExchangeType(String exchangeType) {
        if (this.dataset != null) {
            this.dataset.addColumn("exchange_type");

            if (this.dataset.getRowCount() == 0)
                this.dataset.appendRow();

            this.dataset.updateString("exchange_type", exchangeType);
        }
    }
}
