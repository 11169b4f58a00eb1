/*
 * Redemption request for function 10313. It writes entrust_balance, prod_code and prodta_no
 * through insertString, the same three keys WealthEntrustRequest sends for a purchase.
 */
package com.wellebex.armo.sdk.common.busi.trade.wealth;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Wealth product redemption (function 10313).
 */
public class WealthRedeemRequest extends TradeBusiness {
	public WealthRedeemRequest() {
		super(103, 10313);
	}

	public WealthRedeemRequest(byte[] data) {
		super(data);
		setFunctionId(10313);
	}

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
