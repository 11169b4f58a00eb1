/*
 * Builds a date-range trade request under function number 28531. Begin and end dates are written
 * as string columns into the inherited dataset, and the fund account and client id are read back
 * from it. Each setter adds its column and appends a row only when the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class BatchDateRequest extends TradeBusiness
{

	/**
	 * 资金帐号
	 * @return
	 */
	@Override
	public String getFundAccount()
	{
		// Returns an empty string when no dataset exists.
		if(dataset != null)
		{
			return dataset.getString("fund_account");	
		}
		return "";
	}
		
	/**
	 * 开始日期
	 * @param value
	 */
	public void setBeginDate(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("begin_date");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("begin_date", value);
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
	 * 结束日期
	 * @param value
	 */
	public void setEndDate(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("end_date");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("end_date", value);
		}
	}
	
	
	/**
	 * 构造函数
	 */
	public BatchDateRequest()
	{
		super(28531);
	}
	
}
