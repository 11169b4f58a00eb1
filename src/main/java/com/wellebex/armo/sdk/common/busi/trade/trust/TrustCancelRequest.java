/*
 * Cancel request for a trust order, function 10312, identified by allot_no together with prod_code
 * and prodta_no, each written as a string through insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.trust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Trust product order cancel (function 10312).
 */
public class TrustCancelRequest extends TradeBusiness {
	public TrustCancelRequest() {
		super(103, 10312);
	}

	public TrustCancelRequest(byte[] data) {
		super(data);
		setFunctionId(10312);
	}

	public void setAllotNo(String value) {
		insertString("allot_no", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
