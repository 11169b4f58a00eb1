/*
 * Deprecated query in which the no-arg constructor passes 103 and 9601 to the superclass, while
 * the byte-buffer constructor builds from the buffer and then sets function id 9601. The fund
 * account is written with dataset.insertString, and each getter reads a named column straight from
 * dataset without a null test, so a null dataset makes them throw NullPointerException.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * [该功能已过时]
 * 查询当前用户银行账号
 */
@Deprecated
public class BankAccountQuery extends TradeBusiness {

	public BankAccountQuery () {
		super(103, 9601);
	}
	
	public BankAccountQuery (byte[] buffer) {
		super(buffer);
		// Runs after super(buffer), so the id is 9601 whatever the superclass constructor
		// assigned.
		setFunctionId(9601);
	}
	/**
	 * 获取资金账号
	 * */
	@Override
	public String getFundAccount() {
		return dataset.getString("fund_account");
	}

	/**
	 * 输入资金账号
	 * @param value 
	 * */
	@Override
	public void setFundAccount(String value) {
		dataset.insertString("fund_account", value);
	}

	/**
	 * 获取币种
	 * */
	public String getMoneyType() {
		return dataset.getString("money_type");
	}

	/**
	 * 获取银行代码
	 * */
	public String getBankNo() {
		return dataset.getString("bank_no");
	}

	/**
	 * 获取银行名称
	 * */
	public String getBankName() {
		return dataset.getString("bank_name");
	}

	/**
	 * 获取银行账号
	 * */
	public String getBankAccount() {
		return dataset.getString("bank_account");
	}

	/**
	 * 获取主有效标志
	 * */
	public String getMainFlag() {
		return dataset.getString("main_flag");
	}

}
