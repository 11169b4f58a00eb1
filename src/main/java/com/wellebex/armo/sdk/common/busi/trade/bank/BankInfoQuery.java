/*
 * Deprecated query built like its bank siblings: the no-arg constructor passes 103 and 9602, and
 * the byte-buffer constructor sets function id 9602 after super(buffer). The first getters read
 * through dataset.getString with no null test, while the last three use the inherited getString
 * instead.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * [该功能已过时]
 * 查询当前客户银行帐户信息
 */
@Deprecated
public class BankInfoQuery extends TradeBusiness {

	public BankInfoQuery () {
		super(103, 9602);
	}
	
	public BankInfoQuery (byte[] buffer) {
		super(buffer);
		// Assigned after super(buffer), so 9602 replaces any id the superclass constructor set.
		setFunctionId(9602);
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
	 * 获取银行名称
	 * */
	public String getBankName() {
		return dataset.getString("bank_name");
	}

	/**
	 * 获取主有效标志
	 * */
	public String getMainFlag() {
		return dataset.getString("main_flag");
	}

	/**
	 * 获取是否主有效银行帐户
	 * */
	public String getMainFlagName() {
		return dataset.getString("main_flag_name");
	}

	/**
	 * 获取当前余额
	 * */
	public String getCurrentBalance() {
		return dataset.getString("current_balance");
	}

	/**
	 * This getter and the two after it call the inherited getString rather than dataset.getString
	 * as the getters above do.
	 */
	public String getAccountType() {
		return getString("account_type");
	}

	public String getAccountTypeName() {
		return getString("account_type_name");
	}

	public String getBankNo() {
		return getString("bank_no");
	}
}
