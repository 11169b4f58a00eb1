/*
 * Mixes setters that write entrust_prop, stock_account, stock_code and exchange_type into the
 * inherited dataset with two overridden getters that read fund_account and error_info from it. The
 * function id is 7762. Setters do nothing and getters return an empty string when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustStatusRequest extends TradeBusiness {
    
    /**
     * Overrides the inherited getter to read fund_account from this request's dataset.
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
     * Same add-column, first-row, update sequence as the other setters in this class.
     */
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
     * error_info is read as a plain column, so an empty string can mean either no dataset or an
     * empty stored value.
     */
    @Override
    public String getErrorInfo() {
        if(dataset != null) {
            return dataset.getString("error_info");
        }
        else {
            return "";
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
     * Only the no-argument form exists.
     */
    public EntrustStatusRequest() {
        super(7762);
    }
}
