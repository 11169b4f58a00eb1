/*
 * Trust purchase request for function 10311, the id WealthEntrustRequest also uses. Beyond
 * entrust_balance, prod_code and prodta_no, it adds channel_flag, entrust_amount and hope_date,
 * all written as strings through insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade.trust;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Trust product purchase (function 10311).
 */
public class TrustEntrustRequest extends TradeBusiness {
	public TrustEntrustRequest() {
		super(103, 10311);
	}

	public TrustEntrustRequest(byte[] data) {
		super(data);
		// Set after super(data) so the object reports 10311 whatever that constructor left.
		setFunctionId(10311);
	}

	public void setChannelFlag(String value) {
		insertString("channel_flag", value);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustBalance(String value) {
		insertString("entrust_balance", value);
	}

	public void setHopeDate(String value) {
		insertString("hope_date", value);
	}

	public void setProdCode(String value) {
		insertString("prod_code", value);
	}

	public void setProdtaNo(String value) {
		insertString("prodta_no", value);
	}
}
