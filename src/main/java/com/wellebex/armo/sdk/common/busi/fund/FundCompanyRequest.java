/*
 * Wraps a request for function number 7417 that sends only identifying fields: client, fund
 * account, session, entrust way, station, password, branch and safety. It reads back fund_company
 * and exchange_name. Every setter writes into one shared row of the inherited dataset, appending
 * that row only when the dataset is empty, and does nothing when dataset is null. Both getters
 * fall back to an empty string when dataset is null, and neither checks the row count before
 * reading.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundCompanyRequest extends TradeBusiness
{
	public FundCompanyRequest()
	{
		super(7417);
	}

	public FundCompanyRequest(byte[] data)
	{
		super(data);
		// Applied after the superclass has taken the bytes, matching the 7417 that the no-argument
		// constructor passes to super.
		setFunctionId(7417);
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
			// Only the first setter called on an empty dataset appends a row; later setters,
			// whatever their order, update that same row.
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
	 * 获取基金公司
	 * @return
	 */
	public String getFundCompany()
	{
		if (dataset != null)
		{
			// Returns whatever dataset.getString yields for fund_company; the empty-string default
			// in this method covers only a null dataset.
			return dataset.getString("fund_company");
		}
		else
		{
			return "";
		}
	}

	/**
	 * 获取交易所名称
	 * @return
	 */
	public String getExchangeName()
	{
		if (dataset != null)
		{
			return dataset.getString("exchange_name");
		}
		else
		{
			return "";
		}
	}

}
