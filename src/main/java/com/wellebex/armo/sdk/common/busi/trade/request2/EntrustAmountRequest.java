/*
 * Collects order fields for function id 7764 into the inherited dataset through setters only. Each
 * setter adds its column, creates the first row if the dataset has none, and writes the value. No
 * getters are defined here, so results must be read through inherited methods.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustAmountRequest extends TradeBusiness {
    
    /**
     * The order of setter calls does not matter: whichever runs first appends the single row and
     * the rest reuse it.
     */
    public void setEntrustAmount(String entrustAmount) {
        if(dataset != null) {
            dataset.addColumn("entrust_amount");
            // Only an empty dataset gets a row here; with one or more rows no new row is added.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_amount", entrustAmount);
        }
    }
    public void setEntrustBs(String entrustBs) {
        if(dataset != null) {
            dataset.addColumn("entrust_bs");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_bs", entrustBs);
        }
    }
    public void setEntrustPrice(String entrustPrice) {
        if(dataset != null) {
            dataset.addColumn("entrust_price");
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
    /**
     * Overrides the inherited setter so exchange_type is written straight into this request's
     * dataset row.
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
     * Only a no-argument constructor exists, so this request cannot be rebuilt from a byte buffer.
     */
    public EntrustAmountRequest() {
        super(7764);
    }
}
