/*
 * Builds the function 10313 packet from three text fields, the amount, product code and prodta_no,
 * each written under its own key.
 */
package com.wellebex.armo.sdk.common.busi.trade.financing;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Financing product redemption (function 10313).
 */
public class FinancingRedeemRequest extends TradeBusiness {
	public FinancingRedeemRequest() {
		super(103, 10313);
	}

	public FinancingRedeemRequest(byte[] data) {
		super(data);
		setFunctionId(10313);
	}

	/**
	 * The amount goes out under entrust_balance as the caller's text; no number format is checked
	 * here.
	 */
	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
