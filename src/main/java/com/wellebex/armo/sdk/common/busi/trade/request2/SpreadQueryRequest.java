/*
 * Writes spread_type and reads price fields from the inherited dataset for function id 7761.
 * Dataset-based getters return an empty string when dataset is null; two extra getters go through
 * the inherited getString.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SpreadQueryRequest extends TradeBusiness {
    
    /**
     * Adds the column, appends a row only when none exists, then writes.
     */
    public void setSpreadType(String spreadType) {
        if(dataset != null) {
            dataset.addColumn("spread_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("spread_type", spreadType);
        }
    }
    
    public String getBeginPrice() {
        if(dataset != null) {
            return dataset.getString("begin_price");
        }
        else {
            return "";
        }
    }
    
    public String getEndPrice() {
        if(dataset != null) {
            return dataset.getString("end_price");
        }
        else {
            return "";
        }
    }
    
    /**
     * Reads the same column setSpreadType writes, so a value set earlier can be read back from an
     * unchanged dataset.
     */
    public String getSpreadType() {
        if(dataset != null) {
            return dataset.getString("spread_type");
        }
        else {
            return "";
        }
    }
    
    public String getStepPrice() {
        if(dataset != null) {
            return dataset.getString("step_price");
        }
        else {
            return "";
        }
    }
    
    /**
     * The id is set after super(buffer) returns, giving 7761 on both paths.
     */
    public SpreadQueryRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(7761);
    }
    
    public SpreadQueryRequest() {
        super(7761);
    }

	/**
	 * Uses the inherited getString, so there is no empty-string fallback in this method.
	 */
	public String getBusinessType() {
		return getString("business_type");
	}

	public String getPriceStep() {
		return getString("price_step");
	}
}
