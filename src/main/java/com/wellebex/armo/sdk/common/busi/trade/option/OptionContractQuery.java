/*
 * Serves both ways for function 9100: the setters fill option_code, request_num and stock_code for
 * sending, and the getters read contract fields such as exercise date and price, amount limits and
 * option name from a packet parsed by the byte constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option contract query (function 9100).
 */
public class OptionContractQuery extends TradeBusiness {
	public OptionContractQuery() {
		super(103, 9100);
	}

	public OptionContractQuery(byte[] data) {
		super(data);
		setFunctionId(9100);
	}

	/**
	 * option_code and stock_code are written here and also read back by getters under the same
	 * keys.
	 */
	public void setOptionCode(String value) {
		insertString("option_code", value);
	}

	public void setRequestNum(String value) {
		insertString("request_num", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}

	/**
	 * Each getter returns getString for its key as text; limit and market amounts come as separate
	 * high and low fields.
	 */
	public String getExchangeType() {
		return getString("exchange_type");
	}

	public String getExerciseDate() {
		return getString("exercise_date");
	}

	public String getExercisePrice() {
		return getString("exercise_price");
	}

	public String getLimitHighAmount() {
		return getString("limit_high_amount");
	}

	public String getLimitLowAmount() {
		return getString("limit_low_amount");
	}

	public String getMarketHighAmount() {
		return getString("market_high_amount");
	}

	public String getMarketLowAmount() {
		return getString("market_low_amount");
	}

	public String getOptionCode() {
		return getString("option_code");
	}

	public String getOptionName() {
		return getString("option_name");
	}

	public String getStockCode() {
		return getString("stock_code");
	}
}
