/*
 * Builds a deprecated bank-transfer request on the trade business base, created with the codes 103
 * and 502. Each setter writes one named string field into the inherited dataset through
 * insertString.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

@Deprecated
public class BankTransferRequest extends TradeBusiness
{
	public BankTransferRequest()
	{
		super(103, 502);
	}

	/**
	 * 币种
	 */
	public void setMoneyType(String moneyType)
	{
        // With no dataset the currency value is dropped rather than written, and no error is
        // raised.
        if (dataset != null)
        {
            dataset.insertString("money_type", moneyType);
        }
	}

	/**
	 * 资金密码
	 */
	public void setFundPassword(String fundPassword)
	{
        dataset.insertString("fund_password", fundPassword);
	}

	/**
	 * 银行密码
	 */
	public void setBankPassword(String bankPassword)
	{
        dataset.insertString("bank_password", bankPassword);
	}

	/**
	 * 银行代码
	 */
	public void setBankNo(String bankNo)
	{
        dataset.insertString("bank_no", bankNo);
	}

	/**
	 * 银行账号
	 */
	public void setBankAccount(String bankAccount)
	{
        dataset.insertString("bank_account", bankAccount);
	}
}
