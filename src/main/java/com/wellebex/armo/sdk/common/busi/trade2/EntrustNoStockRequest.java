/*
 * Builds a trade request under function number 28528 from three string fields: an entrust number,
 * a stock code and an exchange type, each stored as a column in the inherited dataset. With no
 * dataset the setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustNoStockRequest extends TradeBusiness
{

	/**
	 * 委托编号
	 * @param value
	 */
	public void setEntrustNo(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_no");
			// A row is appended only for the first field written into an empty dataset; later
			// setters append none.
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("entrust_no", value);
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
	 * 构造函数
	 */
	public EntrustNoStockRequest()
	{
		super(28528);
	}
	
}
