/*
 * Adds login screen setters on top of OptionBaseRequest, which receives the function id or raw
 * bytes; each setter writes one field by key.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.option.OptionBaseRequest;

/**
 * Base of the option account login (sub-system 18): the login screen's field setters.
 */
public class OptionLogin extends OptionBaseRequest {
	public OptionLogin(int functionId) {
		super(functionId);
	}

	public OptionLogin(byte[] data) {
		super(data);
	}

	public void setSafetyType(String value) {
		// Method names and keys differ: safety type goes under entrust_safety, entrust way under
		// op_entrust_way.
		insertString("entrust_safety", value);
	}

	public void setEntrustWay(String value) {
		insertString("op_entrust_way", value);
	}

	public void setCommPassword(String value) {
		insertString("comm_pwd", value);
	}

	public void setDynamicPassword(String value) {
		insertString("dyn_pwd", value);
	}

	public void setSmsPassword(String value) {
		// The SMS code is written under mob_ck_code, not a key named after the method.
		insertString("mob_ck_code", value);
	}
}
