package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 银行理财持仓查询 (10351): one row per holding (prod_code, prod_name, current_amount, prod_income_date, prodpre_ratio, prod_term, prod_end_date, market_value).
 */
public class OrderBookList extends TradeBusiness {

	public OrderBookList() {
		super(10351);
	}

	/** Reply: the function id is set after parsing, as in the other packets. */
	public OrderBookList(byte[] data) {
		super(data);
		setFunctionId(10351);
	}

	public String getProdCode() {
		return getString("prod_code");
	}

	public String getProdName() {
		return getString("prod_name");
	}

	public String getAmount() {
		return getString("current_amount");
	}

	public String getIncomeDate() {
		return getString("prod_income_date");
	}
}
