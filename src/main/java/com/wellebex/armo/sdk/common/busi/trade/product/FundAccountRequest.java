/*
 * Builds a request for function 8151 that writes fund_account and reads client_id from the same
 * inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按资金账号提交的请求  
 */
public class FundAccountRequest extends TradeBusiness {

    /**
     * 用于发送请求
     */
	public FundAccountRequest() {
		super(8151);
    }

	/**
	 * 资金账号
	 */
	@Override
	public void setFundAccount(java.lang.String fundAccount) {
		// Writes the account into the dataset's fund_account column and appends a row first when
		// none exists; with no dataset the call does nothing.
		if(dataset!=null) {
			dataset.addColumn("fund_account");
			if(dataset.getRowCount()==0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_account",fundAccount);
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
