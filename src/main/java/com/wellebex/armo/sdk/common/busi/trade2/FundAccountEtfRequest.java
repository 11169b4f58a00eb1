/*
 * Builds a trade request under function number 9836. Its ETF code type and exchange type setters
 * write string columns into the inherited dataset, and its getter reads fund_account back, giving
 * an empty string if no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountEtfRequest extends TradeBusiness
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
	 * ETF代码类型
	 * @param value
	 */
	public void setEtfcodeType(String value)
	{
		if(dataset != null)
		{
			// Adding the column and then a row for an empty dataset gives updateString a row to
			// write into.
			dataset.addColumn("etfcode_type");
			if(dataset.getRowCount() == 0)
			{
				dataset.appendRow();
			}
			dataset.updateString("etfcode_type", value);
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
	public FundAccountEtfRequest()
	{
		super(9836);
	}
	
}
