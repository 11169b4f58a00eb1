/*
 * Builds or parses the sub-system 111, function 1013 packet; five setters write the bank number,
 * both passwords, amount and direction as text under their keys.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Futures bank transfer (sub-system 111, function 1013).
 */
public class FuturesBankTransfer extends TradeBusiness {
	public FuturesBankTransfer() {
		super(111, 1013);
	}

	public FuturesBankTransfer(byte[] data) {
		super(data);
		// Both sub-system 111 and function 1013 are set again after parsing, so a packet rebuilt
		// from bytes carries the same pair as a new one.
		setSubSystemNo(111);
		setFunctionId(1013);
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
