/*
 * Builds a request object for function 10075 whose only field, allot_no, is written into the
 * inherited dataset by setAllotNo.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AllotNoRequest extends TradeBusiness {
	public AllotNoRequest() {
		super(10075);
	}

	public void setAllotNo(String s) {
		if (dataset != null) {
			dataset.addColumn("allot_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("allot_no", s);
		}
	}
}
