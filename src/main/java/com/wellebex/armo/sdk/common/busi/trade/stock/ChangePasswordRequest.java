/*
 * Builds or parses the function 201 packet, with account type, old and new password and password
 * type written under their keys.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Password change (function 201).
 */
public class ChangePasswordRequest extends TradeBusiness {
	public ChangePasswordRequest() {
		super(103, 201);
	}

	public ChangePasswordRequest(byte[] data) {
		super(data);
		// Reapplied after parsing so a rebuilt packet reports 201.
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
