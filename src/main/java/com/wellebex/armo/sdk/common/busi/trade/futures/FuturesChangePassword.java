/*
 * Builds or parses the sub-system 111, function 28018 packet, whose four setters write the account
 * type, old and new password and password type.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Futures password change (sub-system 111, function 28018).
 */
public class FuturesChangePassword extends TradeBusiness {
	public FuturesChangePassword() {
		super(111, 28018);
	}

	public FuturesChangePassword(byte[] data) {
		super(data);
		// Sub-system and function id are both reapplied after parsing, to match the no-argument
		// constructor.
		setSubSystemNo(111);
		setFunctionId(28018);
	}

	public void setAccountType(String value) {
		insertString("account_type", value);
	}

	public void setNewPassword(String value) {
		insertString("new_password", value);
	}

	public void setOldPassword(String value) {
		insertString("old_password", value);
	}

	public void setPasswordType(String value) {
		insertString("password_type", value);
	}
}
