/*
 * Request packet for function 1741 by default, or for any given function and product number, that
 * carries one batch_entrust_info string in its dataset.
 */
package com.wellebex.trade.other.quick;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BatchEntrustRequest2 extends TradeBusiness {

	public BatchEntrustRequest2() {
		super(1741);
	}

	public BatchEntrustRequest2(int nFunctionNo, int nProductNumber) {
		super(nFunctionNo, nProductNumber);
	}

	/**
	 * Does nothing when the dataset is null. Otherwise it appends a first row when the dataset is
	 * empty, so the string is written into the current row.
	 */
	public void setBatchEntrustInfo(String batchEntrustInfo) {
		if (null != dataset) {
			dataset.addColumn("batch_entrust_info");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("batch_entrust_info", batchEntrustInfo);
		}
	}
}
