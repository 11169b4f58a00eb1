package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财产品认购 (10311) reply.
 */
public class ProductEntrustResult extends TradeBusiness {

	public ProductEntrustResult() {
		super(10311);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ProductEntrustResult(byte[] data) {
		super(data);
		setFunctionId(10311);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
