/*
 * Credit bank transfer packet, function 502 on sub-system 112. The setters add the bank number,
 * both passwords, the amount and the direction as named string fields. The reply constructor sets
 * both ids after parsing, so a parsed reply reports 112 and 502.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Credit bank transfer (sub-system 112, function 502).
 */
public class MarginBankTransfer extends TradeBusiness {
	public MarginBankTransfer() {
		super(112, 502);
	}

	public MarginBankTransfer(byte[] data) {
		super(data);
		setSubSystemNo(112);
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
