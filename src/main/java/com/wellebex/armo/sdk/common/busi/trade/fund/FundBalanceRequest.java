/*
 * Builds the function 7402 packet from six text fields: amount, charge type, dividend flag, fund
 * code, fund company and risk flag, each written by insertString under its key.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fund order by amount (function 7402).
 */
public class FundBalanceRequest extends TradeBusiness {
	public FundBalanceRequest() {
		super(103, 7402);
	}

	public FundBalanceRequest(byte[] data) {
		super(data);
		setFunctionId(7402);
	}

	/**
	 * The amount is written under balance, not entrust_balance as in the financing packets, so the
	 * key must match this function.
	 */
	public void setBalance(String value) {
		insertString("balance", value);
	}

	public void setChargeType(String value) {
		insertString("charge_type", value);
	}

	public void setDividendFlag(String value) {
		insertString("dividend_flag", value);
	}

	public void setFundCode(String value) {
		insertString("fund_code", value);
	}

	public void setFundCompany(String value) {
		insertString("fund_company", value);
	}

	public void setRiskFlag(String value) {
		insertString("risk_flag", value);
	}
}
