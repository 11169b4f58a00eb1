/*
 * Request for function 714 that writes a stock code and exchange type into the inherited dataset
 * and reads ratio, status and name fields back out of it. Each setter declares its column, creates
 * the single row on first use and writes into it. The dataset getters return an empty string when
 * no dataset is attached. The last two getters use the inherited getString helper instead, and
 * they read columns (standard_assure_ratio, status) that differ from those of the similarly named
 * getters (assure_ratio_std, assure_status).
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class AssureRatioQuery extends BusinessRequest {

	
	
	/**
	 * Builds the superclass from an error-info buffer and only then assigns function id 714; the
	 * no-argument constructor passes 714 straight to the superclass instead.
	 */
	public AssureRatioQuery(byte[] errorInfo) {
		super(errorInfo);
		setFunctionId(714);
	}

    public void setStockCode(String value) {
        if (null != dataset) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("stock_code", value);
        }
    }
    
    @Override
    public String getErrorInfo() {
        if (null != dataset) {
            return dataset.getString("error_info");
        }
        return "";
    }

    
    public String getStockCode() {
        if (null != dataset) {
            return dataset.getString("stock_code");
        }
        return "";
    }
    
    public String getAssureRatio() {
        if (null != dataset) {
            return dataset.getString("assure_ratio");
        }
        return "";
    }

    @Override
    public  void setExchangeType(String value) {
        if (null != dataset) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("exchange_type", value);
        }
    }
    
    public String getAssureRatioStd() {
        if (null != dataset) {
            return dataset.getString("assure_ratio_std");
        }
        return "";
    }
    
    public String getAssureStatus() {
        if (null != dataset) {
            return dataset.getString("assure_status");
        }
        return "";
    }
    
    public String getStockName() {
        if (null != dataset) {
            return dataset.getString("stock_name");
        }
        return "";
    }
    
    public AssureRatioQuery(){
    	super(714);
	}
	
	

	public String getStandardAssureRatio() {
		return getString("standard_assure_ratio");
	}

	public String getStatus() {
		return getString("status");
	}
}
