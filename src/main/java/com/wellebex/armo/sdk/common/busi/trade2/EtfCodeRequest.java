/*
 * Builds a trade request under function number 9835, either empty or from a byte message. It
 * writes entrust amount, ETF code type, stock account, stock code and exchange type as string
 * columns into the inherited dataset and reads error_info back. Each setter adds its column,
 * appends a row only when the dataset has none and then writes the value.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EtfCodeRequest extends TradeBusiness
{

	/**
	 * 构造函数
	 */
	public EtfCodeRequest(byte[] message)
	{
		// The message is handed to the superclass before the function number is set to 9835, the
		// same number the no-argument constructor uses.
		super(message);
		this.setFunctionId(9835);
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
	 * 错误信息
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		// Falls back to an empty string when the dataset is null.
		if(dataset != null)
		{
			return dataset.getString("error_info");	
		}
		return "";
	}
		
	/**
	 * ETF代码类型
	 * @param value
	 */
	public void setEtfcodeType(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("etfcode_type");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("etfcode_type", value);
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
	public EtfCodeRequest()
	{
		super(9835);
	}
	
}
