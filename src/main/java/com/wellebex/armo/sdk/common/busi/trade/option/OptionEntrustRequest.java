/*
 * Builds the function 9131 packet: the setters write amount, buy or sell flag, entrust number,
 * option account, stock code and fund_account_comm as text under their keys.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Option order (function 9131).
 */
public class OptionEntrustRequest extends TradeBusiness {
	public OptionEntrustRequest() {
		super(103, 9131);
	}

	public OptionEntrustRequest(byte[] data) {
		super(data);
		setFunctionId(9131);
	}

	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustBs(String value) {
		insertString("entrust_bs", value);
	}

	/**
	 * entrust_no is written here, while OptionEntrustPacket reads the same key from a 9131 reply.
	 */
	public void setEntrustNo(String value) {
		insertString("entrust_no", value);
	}

	public void setFundAccountComm(String value) {
		insertString("fund_account_comm", value);
	}

	public void setOptionAccount(String value) {
		insertString("option_account", value);
	}

	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
