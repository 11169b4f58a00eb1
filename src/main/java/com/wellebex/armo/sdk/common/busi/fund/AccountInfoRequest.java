/*
 * Builds and reads a request for function number 7414 on top of TradeBusiness, keeping every field
 * as a named string column in the inherited dataset. A caller either creates an empty request or
 * wraps received bytes. It then fills client, account, session, entrust way, station, password,
 * branch, safety and fund company through the setters, and reads back fund account, stock account,
 * transfer account and the contract and signing values. Each setter adds its column and appends a
 * row only when none exists, so all fields share one row. With a null dataset the setters do
 * nothing and the dataset-backed getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AccountInfoRequest extends TradeBusiness
{
	public AccountInfoRequest()
	{
		super(7414);
	}

	public AccountInfoRequest(byte[] data)
	{
		// Hands the raw bytes to the superclass first, then calls setFunctionId with the same 7414
		// that the no-argument constructor passes to super.
		super(data);
		setFunctionId(7414);
	}

	/**
	 * 获取FUND_ACCOUNT
	 * @return
	 */
	@Override
	public String getFundAccount()
	{
		if (dataset != null)
		{
			// A null dataset yields an empty string rather than null, so callers can compare the
			// result without a null check of their own.
			return dataset.getString("fund_account");
		}
		else
		{
			return "";
		}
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
			// A row is appended only when the count is zero, so the first setter called on an
			// empty dataset creates the single row. Each later setter, in any order, writes into
			// that same row instead of adding another.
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
	 * 设置基金公司代码
	 * @param value
	 */
	public void setFundCompany(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("fund_company");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_company", value);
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
	 * 获取STOCK_ACCOUNT
	 * @return
	 */
	public String getStockAccount()
	{
		if (dataset != null)
		{
			return dataset.getString("stock_account");
		}
		else
		{
			return "";
		}
	}

	/**
	 * 获取TRANS_ACCOUNT
	 * @return
	 */
	public String getTransAccount()
	{
		if (dataset != null)
		{
			return dataset.getString("trans_account");
		}
		else
		{
			return "";
		}
	}

	public String getContractNo() {
		// Unlike the getters above, these three read through the inherited getString, so the
		// null-dataset fallback to an empty string written in this class does not cover them.
		return getString("contract_no");
	}

	public String getSignNo() {
		return getString("sign_no");
	}

	public String getSignType() {
		return getString("sign_type");
	}
}
