/*
 * Builds a trade request under function number 28526, created empty or from a byte message. It
 * carries an entrust balance, a stock account, a stock code and an exchange type, each written as
 * a string column in the inherited dataset. Setters add the column, append a row when none exists
 * and write the value, while setPrice uses the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustBalanceRequest extends TradeBusiness
{

	/**
	 * 构造函数
	 */
	public EntrustBalanceRequest(byte[] message)
	{
		super(message);
		this.setFunctionId(28526);
	}

	/**
	 * 委托金额
	 * @param value
	 */
	public void setEntrustBalance(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_balance");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("entrust_balance", value);
		}
	}
		
	/**
	 * 股东代码
	 * @param value
	 */
	public void setStockAccount(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("stock_account");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("stock_account", value);
		}
	}
		
	/**
	 * 证券代码
	 * @param value
	 */
	public void setStockCode(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("stock_code");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("stock_code", value);
		}
	}
		
	/**
	 * 交易市场
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}
	
	/**
	 * 构造函数
	 */
	public EntrustBalanceRequest()
	{
		super(28526);
	}
	

	/**
	 * Writes a "price" column through insertString, skipping the null check and row handling that
	 * the other setters perform.
	 */
	public void setPrice(String value) {
		insertString("price", value);
	}
}
