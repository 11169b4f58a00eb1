/*
 * Wraps function 10454 with no inputs of its own, and overrides getFundAccount to read
 * fund_account straight from the dataset, or return "" when there is none.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountOnlyQuery extends TradeBusiness {
	public FundAccountOnlyQuery() {
		super(10454);
	}

	@Override
	public String getFundAccount() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("fund_account");
		}
		return s;
	}
}
