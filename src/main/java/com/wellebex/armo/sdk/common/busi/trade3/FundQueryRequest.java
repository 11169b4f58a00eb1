/*
 * Wraps function 10076. setQueryMode is its only input, and fund_account and client_id are read
 * back through overrides that consult the dataset directly.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundQueryRequest extends TradeBusiness {
	public FundQueryRequest() {
		super(10076);
	}

	@Override
	public String getFundAccount() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("fund_account");
		}
		return s;
	}

	/**
	 * The value is written unchecked, and the call does nothing when the dataset is null.
	 */
	public void setQueryMode(String s) {
		if (dataset != null) {
			dataset.addColumn("query_mode");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_mode", s);
		}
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
