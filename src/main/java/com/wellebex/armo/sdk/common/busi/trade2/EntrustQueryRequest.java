/*
 * Builds a trade request under function number 28430 whose query fields, such as entrust date,
 * entrust number and stock code, are written as string columns into the inherited dataset. Its
 * error_info is read back from that same dataset. Every setter adds its column, appends a row when
 * the dataset is empty and writes the value, so the order of setter calls does not matter for row
 * creation.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustQueryRequest extends TradeBusiness
{

	/**
	 * 委托数量
	 * @param value
	 */
	public void setEntrustAmount(String value)
	{
		// When the dataset is null the value is dropped without any error.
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
		// Returns an empty string when no dataset exists.
		if(dataset != null)
		{
			return dataset.getString("error_info");	
		}
		return "";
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
	 * 市场代码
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
	public EntrustQueryRequest()
	{
		// Only the function number reaches the superclass; fields are added later through the
		// setters.
		super(28430);
	}
	
}
