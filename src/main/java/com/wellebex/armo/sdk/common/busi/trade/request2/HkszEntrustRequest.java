/*
 * Collects order fields for function id 9993 into the inherited dataset, including
 * hksz_business_type and hkdc_corpbehavior_code, and reads entrust_no back. Each setter adds its
 * column, appends a row only if the dataset is empty, and writes its value, so every field shares
 * the one row the first call created. A null dataset makes setters do nothing and the getter
 * return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class HkszEntrustRequest extends TradeBusiness {
    
    /**
     * Same add-column, first-row, update routine as every setter here.
     */
    public void setEntrustType(String entrustType) {
        if(dataset != null) {
            dataset.addColumn("entrust_type");
            // For example, on an empty dataset the first setter sees count 0 and appends; the next
            // sees 1 and skips.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_type", entrustType);
        }
    }
    public void setHkszBusinessType(String hkszBusinessType) {
        if(dataset != null) {
            dataset.addColumn("hksz_business_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hksz_business_type", hkszBusinessType);
        }
    }
    public void setEntrustAmount(String entrustAmount) {
        if(dataset != null) {
            dataset.addColumn("entrust_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_amount", entrustAmount);
        }
    }
    
    /**
     * No setter here writes entrust_no, so the value comes from whatever filled the dataset, or is
     * empty when there is none.
     */
    public String getEntrustNo() {
        if(dataset != null) {
            return dataset.getString("entrust_no");
        }
        else {
            return "";
        }
    }
    public void setHkdcCorpbehaviorCode(String hkdcCorpbehaviorCode) {
        if(dataset != null) {
            dataset.addColumn("hkdc_corpbehavior_code");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_corpbehavior_code", hkdcCorpbehaviorCode);
        }
    }
    /**
     * Override routes exchange_type into this request's dataset row.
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
     * setFunctionId runs after super(buffer), so a buffer-built object still carries 9993.
     */
    public HkszEntrustRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(9993);
    }
    
    public HkszEntrustRequest() {
        super(9993);
    }
}
