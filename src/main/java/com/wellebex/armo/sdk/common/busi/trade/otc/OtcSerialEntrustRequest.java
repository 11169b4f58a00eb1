package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC redemption (function 10413: the redeem pages read the answer as AmountRequest, 10413).
 */
public class OtcSerialEntrustRequest extends TradeBusiness {
	public OtcSerialEntrustRequest() {
		super(103, 10413);
	}

	public OtcSerialEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(10413);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	/** Both callers hand over the amount to redeem: it goes out as amount, as AmountRequest names it. */
	public void setProdProp(String value) {
		insertString("amount", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
