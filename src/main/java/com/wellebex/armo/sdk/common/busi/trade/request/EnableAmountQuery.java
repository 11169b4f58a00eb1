/*
 * Builds a function 7713 request under subsystem 103 that carries an exchange type, stock account,
 * stock code and entrust property, and reads enable_amount from the reply. Each setter adds its
 * column and appends a row only when the dataset is empty, so all values land in one row.
 */
package com.wellebex.armo.sdk.common.busi.trade.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询可买/可卖(7713号)
 *
 */
public class EnableAmountQuery extends TradeBusiness{

	/**
	 * 创建一个查询可买/可卖请求
	 */
	public EnableAmountQuery(){
		super(7713);
	}

	public EnableAmountQuery(byte[] buffer)
	{
        super(buffer);
		// The function number is set to 7713 after the parent has taken the buffer and set
		// subsystem 103.
		setFunctionId(7713);
	}

	/**
	 * 设置交易属性
	 * 
	 * @param entrustProp
	 */
	public void setEntrustProp(String entrustProp){
		if (dataset != null)
		{
			dataset.addColumn("entrust_prop");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop", entrustProp);
		}
	}

	/**
	 * 设置股东代码
	 * 
	 * @param stockAccount
	 */
	public void setStockAccount(String stockAccount){
		if (dataset != null)
		{
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * 设置证券代码
	 * 
	 * @param stockCode
	 */
	public void setStockCode(String stockCode){
		if (dataset != null)
		{
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * 获取可买/可卖
	 * 
	 * @return
	 */
	public String getEnableAmount(){
		if (dataset != null)
		{
			// Returns an empty string when there is no dataset.
			return dataset.getString("enable_amount");
		}else{
			return "";
		}
	}
	
	/**
	 * @see com.wellebex.armo.sdk.common.busi.trade.TradeBusiness
	 * @param exchangeType
	 */
	@Override
	public void setExchangeType(String exchangeType)
	{
		// Overrides the deprecated parent setter so exchange_type goes through addColumn and
		// updateString, like the other setters here.
		if (dataset != null)
		{
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}
	
}
