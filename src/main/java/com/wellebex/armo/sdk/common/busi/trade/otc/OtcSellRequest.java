/*
 * Builds the function 10313 packet, the same ids as FinancingRedeemRequest, from product code,
 * prod_prop and prodta_no.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC redeem (sell) (function 10313).
 */
public class OtcSellRequest extends TradeBusiness {
	public OtcSellRequest() {
		super(103, 10313);
	}

	public OtcSellRequest(byte[] data) {
		super(data);
		setFunctionId(10313);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	/**
	 * Writes the value under prod_prop exactly as given.
	 */
	public void setProdProp(String value) {
		insertString("prod_prop", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
