/*
 * Credit fund query on function 705 and sub-system 112, the same ids as MarginAccountRequest and
 * MarginQueryRequest. Unlike those, it adds money_type as a request field and reads balances,
 * compact fares and interest from the reply by field name. The reply constructor parses the bytes
 * and then sets both ids.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit fund query (function 705).
 */
public class MarginFundQueryPacket extends TradeBusiness {
	public MarginFundQueryPacket() {
		super(112, 705);
	}

	public MarginFundQueryPacket(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(705);
	}

	public void setMoneyType(String value) {
		insertString("money_type", value);
	}

	public String getAvailableBalance() {
		return getString("available_balance");
	}

	public String getCompactFare() {
		return getString("compact_fare");
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getRealCompactFare() {
		return getString("real_compact_fare");
	}

	public String getSerialNo() {
		return getString("serial_no");
	}

	public String getCompactInterest() {
		return getString("compact_interest");
	}

	public String getDebitBalanceExplicit() {
		return getString("debit_balance_explicit");
	}

	public String getRealCompactInterest() {
		return getString("real_compact_interest");
	}
}
