/*
 * Wraps a request for function number 7404 that carries an entrust number along with client,
 * account, session, entrust way, station, password, branch and safety fields. All of these are
 * stored as string columns in one row of the inherited dataset. A caller sets the fields, then
 * reads error_info and entrust_no from the same dataset. The setters are skipped when dataset is
 * null, and getErrorInfo returns an empty string in that case.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustNoRequest extends TradeBusiness
{
	public EntrustNoRequest()
	{
		super(7404);
	}

	public EntrustNoRequest(byte[] data)
	{
		super(data);
		// Set after super(data), so a request rebuilt from bytes carries 7404, the same number the
		// no-argument constructor passes up.
		setFunctionId(7404);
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
	 * 设置委托编号
	 * @param value
	 */
	public void setEntrustNo(String value)
	{
		if (dataset != null)
		{
			// Follows the same add-column, append-if-empty, update sequence as the other setters,
			// so entrust_no shares the single row with every other field.
			dataset.addColumn("entrust_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_no", value);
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

	public String getEntrustNo() {
		// Reads the same entrust_no column that setEntrustNo writes, but through the inherited
		// getString, so it has no local null-dataset guard.
		return getString("entrust_no");
	}
}
