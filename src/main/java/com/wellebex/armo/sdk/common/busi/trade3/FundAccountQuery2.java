/*
 * Wraps function 10077. It overrides getFundAccount and getClientId so that both read their
 * columns from this dataset, and both return an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountQuery2 extends TradeBusiness {
	public FundAccountQuery2() {
		super(10077);
	}

	@Override
	public String getFundAccount() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("fund_account");
		}
		return s;
	}

	@Override
	public String getClientId() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("client_id");
		}
		return s;
	}
}
