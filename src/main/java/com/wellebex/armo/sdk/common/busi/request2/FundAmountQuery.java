/*
 * Request for function 700 that sets the exchange type and reads fund account, enable amount and
 * error info from the inherited dataset, with each getter falling back to an empty string when no
 * dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class FundAmountQuery extends BusinessRequest {

		public FundAmountQuery(byte[] errorInfo){
			super(errorInfo); 
			setFunctionId(700);
		}
		
		@Override
		public String getFundAccount() {
	        if (null != dataset) {
	            return dataset.getString("fund_account");
	        }
	        return "";
	    }
	    
	    @Override
	    public String getErrorInfo() {
	        if (null != dataset) {
	            return dataset.getString("error_info");
	        }
	        return "";
	    }
	    
	    public String getEnableAmount() {
	        if (null != dataset) {
	            return dataset.getString("enable_amount");
	        }
	        return "";
	    }
	    
	    @Override
	    public void setExchangeType(String value) {
	        // A null dataset makes this a silent no-op, so the exchange type is dropped without
	        // any error.
	        if (null != dataset) {
	            dataset.addColumn("exchange_type");
	            if (dataset.getRowCount() == 0) 
	                dataset.appendRow();
	            dataset.updateString("exchange_type", value);
	        }
	    }
	    
	    public FundAmountQuery(){
			super(700);
			
		}
	
	}
