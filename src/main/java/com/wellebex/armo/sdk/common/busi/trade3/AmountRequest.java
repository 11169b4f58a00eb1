/*
 * Wraps function 10413. It writes amount, prod_code and prodta_no into the inherited dataset and
 * reads serial_no back; with a null dataset the setters do nothing and getSerialNo returns an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AmountRequest extends TradeBusiness {
	public AmountRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10413);
	}

	public AmountRequest() {
		super(10413);
	}

	public void setAmount(String s) {
		if (dataset != null) {
			dataset.addColumn("amount");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("amount", s);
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

	public void setProdtaNo(String s) {
		if (dataset != null) {
			dataset.addColumn("prodta_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", s);
		}
	}

	/**
	 * Returns "" rather than null when there is no dataset, so that branch never hands a caller
	 * null.
	 */
	public String getSerialNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("serial_no");
		}
		return s;
	}
}
