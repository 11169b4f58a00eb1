/*
 * Serves as both request and reply for function 710 on sub-system 112. The setters add the
 * repayment inputs as named string fields, and the getters read named string fields of a parsed
 * reply. The reply constructor parses the bytes and then sets both ids, so they hold 112 and 710
 * whatever the parsed data carried.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit direct cash repayment (function 710).
 */
public class MarginCashRepaymentPacket extends TradeBusiness {
	public MarginCashRepaymentPacket() {
		super(112, 710);
	}

	public MarginCashRepaymentPacket(byte[] data) {
		super(data);
		setSubSystemNo(112);
		setFunctionId(710);
	}

	public void setCompactFlag(String value) {
		insertString("compact_flag", value);
	}

	public void setCompactId(String value) {
		insertString("compact_id", value);
	}

	public void setDeadlineDate(String value) {
		insertString("deadline_date", value);
	}

	public void setDeadlineDateDesc(String value) {
		insertString("deadline_date_desc", value);
	}

	public void setInputContent(String value) {
		insertString("input_content", value);
	}

	public void setMoneyType(String value) {
		insertString("money_type", value);
	}

	public void setOccurBalance(String value) {
		insertString("occur_balance", value);
	}

	/**
	 * These six getters read the same field names as the first six reply getters of
	 * MarginFundQueryPacket.
	 */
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
}
