/*
 * Builds a query packet on the TradeBusiness base, either from a sub-system and function number or
 * from received bytes. Each setter stores its string value under one fixed field name through
 * insertString.
 */
package com.wellebex.armo.sdk.common.busi.query;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * A query sent as built: its sub-system and function number and its fields.
 */
public class QueryRequestPacket extends TradeBusiness {
	public QueryRequestPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	/**
	 * Rebuilds the packet from received bytes; reading them is left to TradeBusiness.
	 */
	public QueryRequestPacket(byte[] data) {
		super(data);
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
}
