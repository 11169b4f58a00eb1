/*
 * Credit stock code query, function 716 on sub-system 112, with no fields of its own. The reply
 * constructor sets both ids after parsing.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit stock code query (sub-system 112, function 716).
 */
public class MarginStockQuery extends TradeBusiness {
	public MarginStockQuery() {
		super(112, 716);
	}

	public MarginStockQuery(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(716);
	}
}
