/*
 * Builds a request for function id 7763 from five string fields written into the inherited
 * dataset. Each setter adds its column, appends a row only when the dataset is empty, and writes
 * the value, so calls may come in any order and fill one row.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustPriceRequest extends TradeBusiness {
    
    /**
     * With a null dataset the price is dropped without an error.
     */
    public void setEntrustPrice(String entrustPrice) {
        if(dataset != null) {
            dataset.addColumn("entrust_price");
            // A row is appended only for the first field written; later setters find a count of at
            // least 1 and skip this step.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_price", entrustPrice);
        }
    }
    public void setEntrustProp(String entrustProp) {
        if(dataset != null) {
            dataset.addColumn("entrust_prop");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_prop", entrustProp);
        }
    }
    public void setStockAccount(String stockAccount) {
        if(dataset != null) {
            dataset.addColumn("stock_account");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("stock_account", stockAccount);
        }
    }
    public void setStockCode(String stockCode) {
        if(dataset != null) {
            dataset.addColumn("stock_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stockCode);
        }
    }
    /**
     * Overrides the inherited setter to keep exchange_type in the same dataset row as the other
     * fields.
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
    
    /**
     * No byte-buffer constructor exists for this request.
     */
    public EntrustPriceRequest() {
        super(7763);
    }
}
