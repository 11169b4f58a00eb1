/*
 * Request for function 715 that puts a stock code and exchange type into the single shared row of
 * the inherited dataset and reads error info back. Its setters do nothing, and its getter returns
 * an empty string, when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class StockCodeRequest2 extends BusinessRequest {

	
    public void setStockCode(String value) {
        if (dataset != null) {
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
	
	   @Override
	   public void setExchangeType(String value) {
	        if (null != dataset) {
	            dataset.addColumn("exchange_type");
	            if (dataset.getRowCount() == 0) 
	                dataset.appendRow();
	            dataset.updateString("exchange_type", value);
	        }
	    }
	
	public StockCodeRequest2(){
		super(715);
	}


	
	
}
