/*
 * Wraps function 10493 around one column, entrust_no, which setEntrustNo writes and getEntrustNo
 * reads back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustNoRequest extends TradeBusiness {
	public EntrustNoRequest(byte bytes[]) {
		super(bytes);
		setFunctionId(10493);
	}

	public EntrustNoRequest() {
		super(10493);
	}

	public void setEntrustNo(String s) {
		if (dataset != null) {
			dataset.addColumn("entrust_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", s);
		}
	}

	/**
	 * Returns the column that setEntrustNo writes, or "" when there is no dataset.
	 */
	public String getEntrustNo() {
		String s = "";
		if (dataset != null) {
			s = dataset.getString("entrust_no");
		}
		return s;
	}
}
