/*
 * Wraps function 10412. It writes entrust_balance, prod_code, prodta_no and secum_account into the
 * inherited dataset and reads serial_no back. Setters may run in any order, because each one
 * appends a row only when the dataset has none. With a null dataset, none of them has any effect.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustBalanceRequest extends TradeBusiness {
	public EntrustBalanceRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10412);
	}

	public EntrustBalanceRequest() {
		super(10412);
	}

	public void setEntrustBalance(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_balance");
			// Checking the row count keeps repeated setter calls from appending extra rows.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_balance", s);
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

	public String getSerialNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("serial_no");
		}
		return s;
	}

	public void setSecumAccount(String s) {
		if (dataset != null) {
			dataset.addColumn("secum_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("secum_account", s);
		}
	}
}
