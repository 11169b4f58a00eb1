package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财当日委托查询 (10352): the orders of the day, one row each.
 */
public class ItemListBean extends TradeBusiness {

	public ItemListBean() {
		super(10352);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ItemListBean(byte[] data) {
		super(data);
		setFunctionId(10352);
	}
}
