/*
 * Builds a request for function 8152 whose overridden getters read fund_account and client_id from
 * the dataset, or return an empty string when it is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询资金账号内个信息  
 */
public class FundClientInfoQuery extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public FundClientInfoQuery() {
		super(8152);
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
