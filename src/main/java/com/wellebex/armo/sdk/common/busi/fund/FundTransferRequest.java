/*
 * Builds a transfer request for function number 7405. Callers set identity fields plus charge
 * type, fund code, fund company, transfer amount and transfer code, then read error_info,
 * serial_no and entrust_no. Most setters write through the dataset directly, adding the column and
 * appending a row only if none exists, so their fields share one row and are skipped when dataset
 * is null. setAmount, setFlowId and setStockAccount instead hand their values to the inherited
 * insertString, so their handling of a null or empty dataset is whatever that method does.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundTransferRequest extends TradeBusiness
{
	public FundTransferRequest()
	{
		super(7405);
	}

	public FundTransferRequest(byte[] data)
	{
		super(data);
		// Sets 7405 after super(data), so the bytes-based constructor ends with the same number as
		// the no-argument one.
		setFunctionId(7405);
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
	 * 设置CHARGE_TYPE
	 * @param value
	 */
	public void setChargeType(String value)
	{
		if (dataset != null)
		{
			// Like the other setters, charge_type goes into the existing row when there is one and
			// creates that row only on an empty dataset, so call order among these setters does
			// not matter.
			dataset.addColumn("charge_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("charge_type", value);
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
	 * 设置基金代码
	 * @param value
	 */
	public void setFundCode(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("fund_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_code", value);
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
	 * 获取SERIAL_NO
	 * @return
	 */
	public String getSerialNo()
	{
		if (dataset != null)
		{
			// serial_no is only read in this class, never set; an empty string comes back only
			// when dataset is null.
			return dataset.getString("serial_no");
		}
		else
		{
			return "";
		}
	}

	/**
	 * 设置转账金额
	 * @param value
	 */
	public void setTransAmount(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("trans_amount");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			// The amount is stored exactly as the caller's string, with no parsing or range check
			// here, so any formatting must already be done by the caller.
			dataset.updateString("trans_amount", value);
		}
	}

	/**
	 * 设置转账代码
	 * @param value
	 */
	public void setTransCode(String value)
	{
		if (dataset != null)
		{
			dataset.addColumn("trans_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("trans_code", value);
		}
	}

	public String getEntrustNo() {
		// Reads entrust_no through the inherited getString rather than the null-guarded dataset
		// pattern that getSerialNo and getErrorInfo use.
		return getString("entrust_no");
	}

	public void setAmount(String value) {
		// amount, flow_id and stock_account skip the local addColumn and appendRow sequence and
		// rely on the inherited insertString to place the value.
		insertString("amount", value);
	}

	public void setFlowId(String value) {
		insertString("flow_id", value);
	}

	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}
}
