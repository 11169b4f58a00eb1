/*
 * Builds a function 6178 request under subsystem 103 that carries stock_code and exchange_type,
 * and reads stock_name from the reply, returning an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询证券名称(6178号)
 *
 */
public class StockNameQuery extends TradeBusiness {
	/**
	 * 创建一个查询证券名称的请求
	 */
	public StockNameQuery()
	{
		super(6178);
	}
	
	/**
	 * 创建一个查询证券名称的请求(带参数)
	 */
	public StockNameQuery(byte[] bufferBytes)
	{
		super(bufferBytes);
		// Function 6178 is set after the parent takes the bytes and sets subsystem 103.
		setFunctionId(6178);
	}
	
	/**
	 * 设置证券代码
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
	 * 获取证券名称
	 * @return
	 */
	public String getStockName(){
		if (dataset != null)
		{
			return dataset.getString("stock_name");
		}
		else
		{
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
		if (dataset != null)
		{
			// Uses addColumn and updateString instead of the parent's deprecated insertString.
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
