/*
 * Builds a trade request under function number 28530 that sets a query type and an exchange type
 * as string columns in the inherited dataset and reads the fund account and client id back from
 * it. When no dataset exists, the getters return an empty string and the setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class QueryClientRequest extends TradeBusiness
{

	/**
	 * 资金帐号
	 * @return
	 */
	@Override
	public String getFundAccount()
	{
		if(dataset != null)
		{
			return dataset.getString("fund_account");	
		}
		return "";
	}
		
	/**
	 * 查询类型
	 * @param value
	 */
	public void setQueryType(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("query_type");
			// The row is added only for an empty dataset, so that updateString has a row to write
			// into.
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("query_type", value);
		}
	}
	
	/**
	 * 客户编号
	 * @return
	 */
	@Override
	public String getClientId()
	{
		if(dataset != null)
		{
			return dataset.getString("client_id");	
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
	 * 构造函数
	 */
	public QueryClientRequest()
	{
		super(28530);
	}
	
}
