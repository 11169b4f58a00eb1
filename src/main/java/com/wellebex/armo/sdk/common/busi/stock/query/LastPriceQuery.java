/*
 * Asks for the last price of one stock code under function id 107 and reads last_price back from
 * the same dataset. The setter creates the row when needed, and the getter returns an empty string
 * when no dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.stock.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class LastPriceQuery extends TradeBusiness {

    /**
     * Builds from received bytes, then sets function id 107, matching the no-argument constructor.
     */
    public LastPriceQuery(byte[] data) {
        super(data);
        setFunctionId(107);
    }

    /**
     * The write is skipped when there is no dataset. A row is appended only if none exists yet.
     */
    public void setStockCode(String stock_code) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stock_code);
        }
    }

    /**
     * 最新价
     */
    public String getLastPrice() {
        if (dataset != null) {
            return dataset.getString("last_price");
        }
        return "";
    }
    
    public LastPriceQuery(){
        super(107);
    }
}
