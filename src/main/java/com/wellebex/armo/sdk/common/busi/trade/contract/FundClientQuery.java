/*
 * Builds a request for function 10050 whose getters read fund_account and client_id from the
 * dataset, and fall back to an empty string when it is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.contract;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 资金账号开户信息  
 */
public class FundClientQuery extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public FundClientQuery() {
		super(10050);
    }

	@Override
	public java.lang.String getFundAccount() {
		if(dataset!=null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

	@Override
	public java.lang.String getClientId() {
		if(dataset!=null) {
			return dataset.getString("client_id");
		}
		return "";
	}

}
