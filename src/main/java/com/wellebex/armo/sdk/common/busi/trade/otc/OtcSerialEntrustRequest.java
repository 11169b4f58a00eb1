package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC serial (periodic) order (function 10314).
 */
public class OtcSerialEntrustRequest extends TradeBusiness {
	public OtcSerialEntrustRequest() {
		super(103, 10314);
	}

	public OtcSerialEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(10314);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdProp(String value) {
		insertString("prod_prop", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
