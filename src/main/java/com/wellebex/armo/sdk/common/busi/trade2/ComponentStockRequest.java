/*
 * Builds a trade request under function number 9837, either empty or from a received byte message.
 * Each field, including the component's own exchange type and stock account, is stored as a string
 * column in the inherited dataset. Setters add their column, append a row when the dataset has
 * none and then write the value, and error_info is read back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ComponentStockRequest extends TradeBusiness
{

	/**
	 * 构造函数
	 */
	public ComponentStockRequest(byte[] message)
	{
		// The byte message goes to the superclass first; the function number is then set to 9837,
		// matching the number the no-argument constructor passes.
		super(message);
		this.setFunctionId(9837);
	}

	/**
	 * 成份券代码
	 * @param value
	 */
	public void setComponentCode(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("component_code");
			// Only an empty dataset gets a new row here, so repeated setter calls do not add rows.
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
		// Returns an empty string when the dataset is null.
		if(dataset != null)
		{
			return dataset.getString("error_info");	
		}
		return "";
	}
		
	/**
	 * 成份券交易市场
	 * @param value
	 */
	public void setComponentExchangeType(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("component_exchange_type");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("component_exchange_type", value);
		}
	}
		
	/**
	 * 成份券股东代码
	 * @param value
	 */
	public void setComponentStockAccount(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("component_stock_account");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("component_stock_account", value);
		}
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
	 * etfcode类型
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
	 * 股东账户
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
	 * 构造函数
	 */
	public ComponentStockRequest()
	{
		// Passes 9837 as the function number to the superclass without a message; fields are added
		// afterwards through the setters.
		super(9837);
	}
	
}
