/*
 * Builds or parses a function 201 packet; it writes the same four keys as ChangePasswordRequest
 * and passes the same 103 and 201 to the parent.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option password change (function 201).
 */
public class OptionChangePassword extends TradeBusiness {
	public OptionChangePassword() {
		super(103, 201);
	}

	public OptionChangePassword(byte[] data) {
		super(data);
		// Only the function id is reapplied after parsing; no sub-system is set here.
		setFunctionId(201);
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
