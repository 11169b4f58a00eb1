/*
 * Wraps function 10411. Its setters write entrust_balance, prod_code, prodta_no and secum_account
 * into the inherited dataset, and its getters read allot_no and serial_no back from that dataset.
 * Every setter and getter skips the dataset when it is null, so the setters do nothing and the
 * getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AllotQuery extends TradeBusiness {
	/**
	 * Builds the object from raw bytes through the superclass, then sets function id 10411, so
	 * this class's id is applied last.
	 */
	public AllotQuery(byte bytes[]) {
		super(bytes);
		setFunctionId(10411);
	}

	public AllotQuery() {
		super(10411);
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

	public String getAllotNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("allot_no");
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

	public String getSerialNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("serial_no");
		}
		return s;
	}
}
