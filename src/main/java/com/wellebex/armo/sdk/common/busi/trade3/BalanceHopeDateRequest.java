/*
 * Wraps function 10071. It takes entrust_balance, hope_date, prod_code and prodta_no through
 * setters and returns serial_no. Every setter follows one pattern: skip when the dataset is null,
 * add the column, append a row only if none exists, then write the string.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BalanceHopeDateRequest extends TradeBusiness {
	/**
	 * The byte form builds the object from a buffer through the superclass, then applies 10071
	 * with setFunctionId.
	 */
	public BalanceHopeDateRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10071);
	}

	public BalanceHopeDateRequest() {
		super(10071);
	}

	public void setEntrustBalance(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_balance");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_balance", s);
		}
	}

	public void setHopeDate(String s) {
		if (dataset != null) {
			dataset.addColumn("hope_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("hope_date", s);
		}
	}

	public void setProdCode(String s) {
		if (dataset != null) {
			dataset.addColumn("prod_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prod_code", s);
		}
	}

	public String getSerialNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("serial_no");
		}
		return s;
	}

	public void setProdtaNo(String s) {
		if (dataset != null) {
			dataset.addColumn("prodta_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", s);
		}
	}
}
