/*
 * Only constructors: an empty function 28009 packet or one parsed from bytes; no fields are set or
 * read here.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Product risk level query (function 28009).
 */
public class ProductRiskQuery extends TradeBusiness {
	public ProductRiskQuery() {
		super(103, 28009);
	}

	public ProductRiskQuery(byte[] data) {
		super(data);
		setFunctionId(28009);
	}
}
