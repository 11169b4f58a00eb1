/*
 * Builds a function 9018 request whose values live in the inherited dataset: setters write
 * action_in and exchange_type, getters read fund_account and client_id, and each member does
 * nothing or returns an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 国债验收入库
 * @filename ActionInRequest.java
 */
public class ActionInRequest extends BusinessRequest {
	
	@Override
	public String getFundAccount() {
        if (dataset != null) {
            return dataset.getString("fund_account");
        } else {
            return "";
        }
    }
     /**
      * A row is appended only when the count is zero, so whichever setter runs first creates the
      * one row and later setters do not add another.
      */
     public void setActionIn(String actionIn) {
          if(dataset != null) {
                  dataset.addColumn("action_in");
                  if(dataset.getRowCount()==0)
                      dataset.appendRow();
                  dataset.updateString("action_in", actionIn);
              }
         }
    @Override
    public String getClientId() {
        if (dataset != null) {
            return dataset.getString("client_id");
        } else {
            return "";
        }
    }
	@Override
	public void setExchangeType(String exchangeType) {
        if(dataset != null) {
            dataset.addColumn("exchange_type");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType );
        }
    }
	/**
     * 构造函数
     */
    public ActionInRequest() {
        super(9018);
    }
	
	

	
	
}
