/*
 * Builds a function 7724 query request under subsystem 103, setting query_kind, query_type and
 * exchange_type through the add-column, append-if-empty, update sequence. It has only the
 * no-argument constructor, so it cannot be built from a buffer.
 */
package com.wellebex.armo.sdk.common.busi.trade.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询请求包 (7724号)
 */
public class QueryKindRequest extends TradeBusiness
{
	/**
	 * 查询请求构造函数。
	 */
	public QueryKindRequest()
	{
		super(7724);
	}
	
	/**
	 * 设置查询类型
	 * @param queryKind
	 */
	public void setQueryKind(String queryKind)
	{
		if (dataset != null)
		{
			dataset.addColumn("query_kind");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("query_kind", queryKind);
		}
	}
	
	/**
	 * 设置查询标志
	 * @param queryType
	 */
	public void setQueryType(String queryType)
	{
		if (dataset != null)
		{
			dataset.addColumn("query_type");
			if (dataset.getRowCount() == 0 )
			{
				// 如果rowcount为0，假设dataset为空，先appendrow;
				dataset.appendRow();
			}
			dataset.updateString("query_type", queryType);
		}
	}
	
	/**
	 * 获取资金账号
	 * @return
	 */
	@Override
	public String getFundAccount()
	{
		// Same lookup as the parent getFundAccount, returning an empty string without a dataset.
		if (dataset != null)
		{
			return dataset.getString("fund_account");
		}
		return "";
	}
	
	/**
	 * 设置交易市场
	 * @param exchangeType
	 */
	@Override
	public void setExchangeType(String exchangeType)
	{
		// Replaces the parent's deprecated insertString path for exchange_type.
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
	
	/**
	 * 获取一个字符型错误信息
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		if (dataset != null)
		{
			// Returns an empty string without a dataset, where the parent returns null.
			return dataset.getString("error_info");
		}
		return "";
	}
}
