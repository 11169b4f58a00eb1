/*
 * Credit password change, function 201 on sub-system 112. The setters add account_type,
 * password_type and the old and new passwords as string fields. The byte-array constructor parses
 * a reply and then sets both ids.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit password change (sub-system 112, function 201).
 */
public class MarginChangePassword extends TradeBusiness {
	public MarginChangePassword() {
		super(112, 201);
	}

	public MarginChangePassword(byte[] data) {
		super(data);
		setSubSystemNo(112);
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
