/*
 * Runs a function 10353 query with no inputs that only reads fund_account from the inherited
 * dataset, giving an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.fund2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 基金帐号查询
 */
public class FundAccountQuery extends TradeBusiness {
	public FundAccountQuery() {
		super(10353);
	}

	/**
	 * 基金交易帐号
	 * @return String
	 */
	@Override
	public String getFundAccount() {
		return (this.dataset != null) ? this.dataset.getString("fund_account") : "";
	}


}
