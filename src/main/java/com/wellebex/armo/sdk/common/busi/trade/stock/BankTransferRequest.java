/*
 * Builds or parses the function 502 packet, which writes the same five keys as
 * FuturesBankTransfer.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Bank transfer (function 502).
 */
public class BankTransferRequest extends TradeBusiness {
	public BankTransferRequest() {
		super(103, 502);
	}

	public BankTransferRequest(byte[] data) {
		super(data);
		// Only the function id is reapplied after parsing; no sub-system is set, unlike the
		// futures transfer.
		setFunctionId(502);
	}

	public void setBankNo(String value) {
		insertString("bank_no", value);
	}

	public void setBankPassword(String value) {
		insertString("bank_password", value);
	}

	public void setFundPassword(String value) {
		insertString("fund_password", value);
	}

	public void setOccurBalance(String value) {
		insertString("occur_balance", value);
	}

	public void setTransferDirection(String value) {
		insertString("transfer_direction", value);
	}
}
