/*
 * Deprecated transfer request whose only constructor passes 103 and 9603 to the superclass, with
 * values supplied only through setters. Five setters write through dataset.insertString and the
 * last three through the inherited insertString; none check for a null dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * [该功能已过时]
 * 银证转帐
 */
@Deprecated
public class BankTransfer extends TradeBusiness {

	public BankTransfer () {
		super(103, 9603);
	}
	
	/**
	 * 设置资金账号
	 * @param value 
	 * */
	@Override
	public void setFundAccount(String value) {
		dataset.insertString("fund_account", value);
	}

	/**
	 * 设置币种
	 * @param value 
	 * */
	public void setMoneyType(String value) {
		dataset.insertString("money_type", value);
	}

	/**
	 * 设置转出资金帐号
	 * @param value 
	 * */
	public void setFundAccountS(String value) {
		dataset.insertString("fund_account_s", value);
	}

	/**
	 * 设置转入资金帐号
	 * @param value 
	 * */
	public void setFundAccountD(String value) {
		dataset.insertString("fund_account_d", value);
	}

	/**
	 * 设置转帐金额
	 * @param value 
	 * */
	public void setOccurBalance(String value) {
		// The amount stays a string with no formatting or range check here, so "500" and "500.00"
		// are stored as given.
		dataset.insertString("occur_balance", value);
	}

	/**
	 * From here on the setters use the inherited insertString instead of dataset.insertString.
	 */
	public void setBankNo(String value) {
		insertString("bank_no", value);
	}

	public void setBankPassword(String value) {
		insertString("bank_password", value);
	}

	public void setTransferDirection(String value) {
		insertString("transfer_direction", value);
	}
}
