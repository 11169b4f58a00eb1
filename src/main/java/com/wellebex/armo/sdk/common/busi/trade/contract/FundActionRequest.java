/*
 * Builds a request for function 10051 that sends an action_in value and reads fund_account and
 * client_id from the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 资金动作申请 
 */
public class FundActionRequest extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public FundActionRequest() {
		super(10051);
    }

	/**
	 * Overrides the base getter to read the fund_account column directly, and returns an empty
	 * string when there is no dataset.
	 */
	@Override
	public java.lang.String getFundAccount() {
		if(dataset!=null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * 资金动作
	 */
	public void setActionIn(java.lang.String actionIn) {
		if(dataset!=null) {
			dataset.addColumn("action_in");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("action_in",actionIn);
		}
	}

	@Override
	public java.lang.String getClientId() {
		if(dataset!=null) {
			return dataset.getString("client_id");
		}
		return "";
	}

}
