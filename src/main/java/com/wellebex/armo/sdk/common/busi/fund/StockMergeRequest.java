/*
 * Builds a merge request for function number 7610. Callers set identity fields plus stock account,
 * stock code and exchange type, then read error_info, merge_amount and enable_amount. Setters add
 * their column and append a row only when the dataset is empty, so all values share one row, and
 * they do nothing when dataset is null. getErrorInfo and getMergeAmount fall back to an empty
 * string on a null dataset, while getEnableAmount goes through the inherited getString and has no
 * such guard here.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class StockMergeRequest extends TradeBusiness
{
	public StockMergeRequest()
	{
		super(7610);
	}

	public StockMergeRequest(byte[] data)
	{
		super(data);
		// Set after super(data), giving a request built from bytes the same 7610 as the
		// no-argument constructor.
		setFunctionId(7610);
	}

	/**
	 * 设置CLIENT_ID
	 * @param value
	 */
	@Override
	public void setClientId(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("client_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("client_id", value);
		}
	}

	/**
	 * 设置FUND_ACCOUNT
	 * @param value
	 */
	@Override
	public void setFundAccount(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", value);
		}
	}

	/**
	 * 设置SessionNo
	 * @param value
	 */
	@Override
	public void setSessionNo(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("SessionNo");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("SessionNo", value);
		}
	}

	/**
	 * 设置OP_ENTRUST_WAY
	 * @param value
	 */
	@Override
	public void setOpEntrustWay(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", value);
		}
	}

	/**
	 * 设置股东帐号
	 * @param value
	 */
	public void setStockAccount(String value)
	{
		if (dataset != null)
		{
			// A second call goes through the same steps but appends no row, because the count is
			// then non-zero.
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", value);
		}
	}

	/**
	 * 获取ERROR_INFO
	 * @return
	 */
	@Override
	public String getErrorInfo()
	{
		if (dataset != null)
		{
			return dataset.getString("error_info");
		}
		else
		{
			return "";
		}
	}

	/**
	 * 设置股票代码
	 * @param value
	 */
	public void setStockCode(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", value);
		}
	}

	/**
	 * 设置OP_STATION
	 * @param value
	 */
	@Override
	public void setOpStation(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", value);
		}
	}

	/**
	 * 设置PASSWORD
	 * @param value
	 */
	@Override
	public void setPassword(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", value);
		}
	}

	/**
	 * 设置BRANCH_NO
	 * @param value
	 */
	@Override
	public void setBranchNo(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", value);
		}
	}

	/**
	 * 设置ENTRUST_SAFETY
	 * @param value
	 */
	@Override
	public void setEntrustSafety(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_safety");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_safety", value);
		}
	}

	/**
	 * 获取合并数量
	 * @return
	 */
	public String getMergeAmount()
	{
		if (dataset != null)
		{
			// merge_amount has no setter in this class and is only read, returning an empty string
			// when dataset is null.
			return dataset.getString("merge_amount");
		}
		else
		{
			return "";
		}
	}

	/**
	 * 设置市场代码
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", value);
		}
	}

	public String getEnableAmount() {
		// enable_amount is read through the inherited getString, unlike getMergeAmount, which
		// checks dataset itself.
		return getString("enable_amount");
	}
}
