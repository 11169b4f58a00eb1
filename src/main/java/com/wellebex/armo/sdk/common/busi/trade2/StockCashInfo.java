/*
 * Wraps a trade exchange under function number 6304, built empty or from a byte message. Stock
 * code 3 and exchange type are written into the inherited dataset, while exchange type, stock
 * code, stock name and the cash maximum and minimum are read from it. The dataset-based getters
 * return an empty string when there is no dataset, whereas the limit getters and setStockCode use
 * the inherited getString and insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockCashInfo extends TradeBusiness
{

	/**
	 * 构造函数
	 */
	public StockCashInfo(byte[] message)
	{
		super(message);
		this.setFunctionId(6304);
	}

	/**
	 * 证券代码3
	 * @param value
	 */
	public void setStockCode3(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("stock_code_3");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("stock_code_3", value);
		}
	}
	
	/**
	 * 交易市场
	 * @return
	 */
	public String getExchangeType()
	{
		// Reads the same exchange_type column that setExchangeType writes.
		if(dataset != null)
		{
			return dataset.getString("exchange_type");	
		}
		return "";
	}
		
	/**
	 * 证券代码
	 * @return
	 */
	public String getStockCode()
	{
		if(dataset != null)
		{
			return dataset.getString("stock_code");	
		}
		return "";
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
	 * 最高资金
	 * @return
	 */
	public String getCashMax()
	{
		if(dataset != null)
		{
			return dataset.getString("cash_max");	
		}
		return "";
	}
		
	/**
	 * 最低资金
	 * @return
	 */
	public String getCashMin()
	{
		if(dataset != null)
		{
			return dataset.getString("cash_min");	
		}
		return "";
	}
		
	/**
	 * 证券名称
	 * @return
	 */
	public String getStockName()
	{
		if(dataset != null)
		{
			return dataset.getString("stock_name");	
		}
		return "";
	}
	
	
	/**
	 * 构造函数
	 */
	public StockCashInfo()
	{
		super(6304);
	}
	

	/**
	 * Reads lower_limit through the inherited getString rather than through the null-checked
	 * dataset path used by the other getters.
	 */
	public String getLowerLimit() {
		return getString("lower_limit");
	}

	public String getUpperLimit() {
		return getString("upper_limit");
	}

	/**
	 * Writes stock_code through insertString, while getStockCode reads the same column name from
	 * the dataset.
	 */
	public void setStockCode(String value) {
		insertString("stock_code", value);
	}
}
