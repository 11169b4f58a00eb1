/*
 * Fills business fields for function id 282, partly through dataset setters that add a column,
 * create the first row and update it, and partly through the inherited insertString. Reads back
 * request_id. When dataset is null, the dataset-based setters do nothing and getRequestId returns
 * an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.request2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class HkdcBusinessRequest extends TradeBusiness {
    
    /**
     * A null dataset drops this value without an error.
     */
    public void setHkdcBusinessType(String hkdcBusinessType) {
        if(dataset != null) {
            dataset.addColumn("hkdc_business_type");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("hkdc_business_type", hkdcBusinessType);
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
    public void setReportAmount(String reportAmount) {
        if(dataset != null) {
            dataset.addColumn("report_amount");
            if(dataset.getRowCount() == 0){
                dataset.appendRow();
            }
            dataset.updateString("report_amount", reportAmount);
        }
    }
    
    /**
     * Returns an empty string rather than null when there is no dataset.
     */
    public String getRequestId() {
        if(dataset != null) {
            return dataset.getString("request_id");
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
    
    /**
     * The function id is set after super(buffer), matching the id given by the no-argument
     * constructor.
     */
    public HkdcBusinessRequest(byte[] buffer) {
        super(buffer);
        this.setFunctionId(282);
    }
    
    public HkdcBusinessRequest() {
        super(282);
    }

	/**
	 * Writes through insertString instead of the dataset branch; this method has no null check or
	 * row step of its own.
	 */
	public void setBusinessCode(String value) {
		insertString("business_code", value);
	}

	public void setCompanyCode(String value) {
		insertString("company_code", value);
	}

	public void setDeclarationAmount(String value) {
		insertString("declaration_amount", value);
	}
}
