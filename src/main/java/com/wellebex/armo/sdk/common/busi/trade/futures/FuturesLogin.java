package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.funds.FundBaseRequest;

/**
 * Base of the futures account login (sub-system 111): the login screen's field setters.
 */
public class FuturesLogin extends FundBaseRequest {
	public FuturesLogin(int functionId) {
		super(functionId);
	}

	public FuturesLogin(byte[] data) {
		super(data);
	}

	public void setSafetyType(String value) {
		insertString("entrust_safety", value);
	}

	public void setCommPassword(String value) {
		insertString("comm_pwd", value);
	}

	public void setDynamicPassword(String value) {
		insertString("dyn_pwd", value);
	}
}
