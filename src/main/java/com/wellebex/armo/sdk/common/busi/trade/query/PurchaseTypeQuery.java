package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 申购类型查询 (415): purchase_type of the account, "0" for ordinary purchase.
 */
public class PurchaseTypeQuery extends TradeBusiness {

	public PurchaseTypeQuery() {
		super(415);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public PurchaseTypeQuery(byte[] data) {
		super(data);
		setFunctionId(415);
	}

	public String getPurchaseType() {
		return getString("purchase_type");
	}
}
