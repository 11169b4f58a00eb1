/*
 * Fills hkdc_ prefixed amount and id fields, plus exchange_type, stock_account and entrust_type,
 * into the inherited dataset for function id 9994. Reads back entrust_no. Every setter adds its
 * column, appends a row only when the dataset has none, then writes the value, so all fields end
 * up in one row whatever the call order. With a null dataset, setters do nothing and the getter
 * returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class HkdcApproveRequest extends TradeBusiness {
    
    /**
     * The amount is stored as the given string; no format or range check is made here.
     */
    public void setHkdcApproveAmount(String hkdcApproveAmount) {
        if(dataset != null) {
            dataset.addColumn("hkdc_approve_amount");
            // Appending only when the count is 0 keeps later setters from adding extra rows, so a
            // second request field does not start a new record.
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_approve_amount", hkdcApproveAmount);
        }
    }
    public void setHkdcMotionId(String hkdcMotionId) {
        if(dataset != null) {
            dataset.addColumn("hkdc_motion_id");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_motion_id", hkdcMotionId);
        }
    }
    public void setHkdcOpposeAmount(String hkdcOpposeAmount) {
        if(dataset != null) {
            dataset.addColumn("hkdc_oppose_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_oppose_amount", hkdcOpposeAmount);
        }
    }
    
    /**
     * Reads entrust_no, which no setter in this class writes, so its value comes from whatever
     * filled the dataset.
     */
    public String getEntrustNo() {
        if(dataset != null) {
            return dataset.getString("entrust_no");
        }
        else {
            return "";
        }
    }
    public void setHkdcPlacardId(String hkdcPlacardId) {
        if(dataset != null) {
            dataset.addColumn("hkdc_placard_id");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_placard_id", hkdcPlacardId);
        }
    }
    /**
     * Override keeps exchange_type in the same dataset row as the hkdc_ fields.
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
    public void setHkdcWaiveAmount(String hkdcWaiveAmount) {
        if(dataset != null) {
            dataset.addColumn("hkdc_waive_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_waive_amount", hkdcWaiveAmount);
        }
    }
    /**
     * Same routine as the other setters.
     */
    public void setEntrustType(String entrustType) {
        if(dataset != null) {
            dataset.addColumn("entrust_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("entrust_type", entrustType);
        }
    }
    
    /**
     * super(buffer) runs first, then 9994 is set, so both constructors give the same function id.
     */
    public HkdcApproveRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(9994);
    }
    
    public HkdcApproveRequest() {
        super(9994);
    }
}
