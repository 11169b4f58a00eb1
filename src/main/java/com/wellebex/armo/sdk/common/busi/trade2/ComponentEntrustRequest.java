/*
 * Builds a trade request under function number 28431 whose input fields, such as component code,
 * entrust number and stock code, are stored as string columns in the inherited dataset. Every
 * setter follows the same steps: add the named column, append a row if the dataset has none, then
 * write the value, so the setters can be called in any order. error_info is read back from the
 * same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ComponentEntrustRequest extends TradeBusiness
{

	/**
	 * 成份券代码
	 * @param value
	 */
	public void setComponentCode(String value)
	{
		// A null dataset makes this and every other setter a no-op, so nothing is recorded and no
		// error is raised.
		if(dataset != null)
		{
			dataset.addColumn("component_code");
			// The row check keeps the first setter on a fresh dataset from writing with no row
			// present, while later setters find one and append none.
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("component_code", value);
		}
	}
		
	/**
	 * 错误信息
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		// An empty string also comes back when there is no dataset, so the result alone cannot
		// tell that case from an empty message.
		if(dataset != null)
		{
			return dataset.getString("error_info");	
		}
		return "";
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
			// The amount is passed as a string and written unparsed; no numeric check happens
			// here.
			dataset.updateString("entrust_amount", value);
		}
	}
		
	/**
	 * 委托日期
	 * @param value
	 */
	public void setEntrustDate(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_date");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("entrust_date", value);
		}
	}
		
	/**
	 * ETF代码标志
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
	 * 股东号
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
	 * 股票代码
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
	 * 委托编号
	 * @param value
	 */
	public void setEntrustNo(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_no");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", value);
		}
	}
	
	
	/**
	 * 构造函数
	 */
	public ComponentEntrustRequest()
	{
		super(28431);
	}
	
}
