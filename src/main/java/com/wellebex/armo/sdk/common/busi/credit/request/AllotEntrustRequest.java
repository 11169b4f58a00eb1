/*
 * Sets the allot number and entrust number as string columns on the inherited dataset, under
 * function id 9052. Both setters do nothing when the dataset is null, and they append a row only
 * when none exists, so both values land in that single row.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 分配明细证券数量指令请求
 */
public class AllotEntrustRequest extends TradeBusiness {

	/**
	 * @param allotNo
	 *            String 成交批号
	 */
	public void setAllotNo(String allotNo) {
		if (dataset != null) {
			dataset.addColumn("allot_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("allot_no", allotNo);
		}
	}

	/**
	 * @param entrustNo
	 *            String 委托编号
	 */
	public void setEntrustNo(String entrustNo) {
		if (dataset != null) {
			dataset.addColumn("entrust_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", entrustNo);
		}
	}

	/**
	 * 分配明细证券数量指令请求缺省构造函数
	 */
	public AllotEntrustRequest() {
		super(9052);
	}
}
