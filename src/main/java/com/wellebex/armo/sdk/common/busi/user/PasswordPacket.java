/*
 * Packet for function 20056 of subsystem 101, with setters in two styles. setPasswords, setUserNo
 * and setDepartNo add a column and update it, appending a row when the dataset is empty.
 * setAccount, setPassword and setUserType instead go through BizDataPacket.insertString.
 */
package com.wellebex.armo.sdk.common.busi.user;

public class PasswordPacket extends SubSystemPacket {

	public PasswordPacket() {
		super(20056);
	}

	public PasswordPacket(byte[] content) {
		super(content);
		setFunctionId(20056);
	}

	public void setPasswords(String passwords) {
		if (this.dataset != null) {
			this.dataset.addColumn("vc_passwords");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("vc_passwords", passwords);
		}

	}

	public void setUserNo(String user) {
		if (this.dataset != null) {
			this.dataset.addColumn("vc_user_no");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("vc_user_no", user);
		}
	}

	public void setDepartNo(String depart) {
		if (this.dataset != null) {
			this.dataset.addColumn("l_depart_no");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("l_depart_no", depart);
		}

	}

	/**
	 * Overrides BizDataPacket.getErrorInfo to read only the dataset's error_info field, ignoring
	 * any text set through setErrorInfo.
	 */
	public String getErrorInfo() {
		if (this.dataset != null)
			return this.dataset.getString("error_info");
		return "";
	}

	public void setAccount(String value) {
		insertString("account", value);
	}

	public void setPassword(String value) {
		insertString("password", value);
	}

	public void setUserType(String value) {
		insertString("user_type", value);
	}
}
