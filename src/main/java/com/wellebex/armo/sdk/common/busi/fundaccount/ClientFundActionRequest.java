/*
 * Request for function 28519 that reads fund account and client id from the inherited dataset and
 * writes action_in and exchange_type into it. With a null dataset, getters return an empty string
 * and setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ClientFundActionRequest extends TradeBusiness{

 
    
    public ClientFundActionRequest(){
        super(28519);
    }
    
    @Override
    public String getFundAccount(){
    	if(dataset != null)
    		return dataset.getString("fund_account");
    	else
    		return "";
    }
    
    @Override
    public String getClientId(){
    	if(dataset != null)
    		return dataset.getString("client_id");
    	else
    		return "";
    }
    
    public void setActionIn(String action_in){
    	if(dataset != null){
    		dataset.addColumn("action_in");
    		// A row is appended only when the dataset is empty, so both setters write into one
    		// shared row.
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("action_in",action_in);
    	}
    }
    
    @Override
    public void setExchangeType(String exchange_type){
    	if(dataset != null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("exchange_type",exchange_type);
    	}
    }
}
