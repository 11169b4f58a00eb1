/*
 * Request and reply for an IFS purchase, on the same sub-system 103 and function 28901 as
 * IfsBigEntrustRequest. It sets only entrust_balance, prod_code and prodta_no as strings, and the
 * reply constructor sets function 28901 after parsing.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * OTC purchase through the IFS channel (function 28901).
 */
public class IfsPurchaseRequest extends TradeBusiness {
	public IfsPurchaseRequest() {
		super(103, 28901);
	}

	public IfsPurchaseRequest(byte[] data) {
		super(data);
		setFunctionId(28901);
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
