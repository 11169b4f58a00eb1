package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财产品账户查询 (10350): the product account opened for prod_no, empty when none.
 */
public class ProductAccountQuery extends TradeBusiness {

	public ProductAccountQuery() {
		super(10350);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public ProductAccountQuery(byte[] data) {
		super(data);
		setFunctionId(10350);
	}

	public String getAccountId() {
		return getString("prod_account");
	}

	public void setProductNo(String value) {
		insertString("prod_no", value);
	}
}
