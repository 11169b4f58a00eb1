/*
 * Builds a trade request under function number 28527, created empty or from a byte message, whose
 * entrust amount, stock account, stock code and exchange type are stored as string columns in the
 * inherited dataset. Each setter adds its column, appends a row only if the dataset is empty and
 * writes the value. setAmount instead goes through the inherited insertString.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustAmountRequest extends TradeBusiness
{

	/**
	 * 构造函数
	 */
	public EntrustAmountRequest(byte[] message)
	{
		super(message);
		this.setFunctionId(28527);
	}

	/**
	 * 委托数量
	 * @param value
	 */
	public void setEntrustAmount(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_amount");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", value);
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
	public EntrustAmountRequest()
	{
		super(28527);
	}

	/**
	 * Writes to an "amount" column, separate from entrust_amount, through insertString rather than
	 * through the null-checked column steps used by the other setters.
	 */
	public void setAmount(String value) {
		insertString("amount", value);
	}
}
