package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易请求（功能号711）
 * 
 * 
 */

public class TransferRequest extends TradeBusiness {
	/**
	 * 构造函数
	 * 
	 */
	public TransferRequest() {
		super(711);
	}

	/**
	 * 构造函数
	 * 
	 */
	public TransferRequest(byte[] data) {
		super(data);
		// Overrides whatever function id the parent took from the bytes, so a parsed request is
		// always treated as 711.
		setFunctionId(711);
	}

	@Override
	public void setClientId(String value) {
		// Every setter follows this pattern. With no dataset it silently does nothing. Otherwise
		// it adds the column and appends a row only if there are none, so successive setters do
		// not add a row each.
		if (dataSet != null) {
			dataSet.addColumn("client_id");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("client_id", value);
		}
	}

	@Override
	public void setFundAccount(String value) {
		if (dataSet != null) {
			dataSet.addColumn("fund_account");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("fund_account", value);
		}
	}

	@Override
	public void setSessionNo(String value) {
		if (dataSet != null) {
			// The column name is mixed case, unlike the snake_case fields, and must be spelled
			// exactly as here.
			dataSet.addColumn("SessionNo");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("SessionNo", value);
		}
	}

	@Override
	public void setOpEntrustWay(String value) {
		if (dataSet != null) {
			dataSet.addColumn("op_entrust_way");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("op_entrust_way", value);
		}
	}

	/**
	 * 设置发生金额
	 * 
	 * @param value
	 */
	public void setOccurAmount(String value) {
		// The amount is passed as a string and written unchanged; no numeric parsing or validation
		// happens here.
		if (dataSet != null) {
			dataSet.addColumn("occur_amount");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("occur_amount", value);
		}
	}

	@Override
	public String getErrorInfo() {
		// Readers in this class return an empty string, not null, when no dataset is attached.
		if (dataSet != null)
			return dataSet.getString("error_info");
		else
			return "";
	}

	/**
	 * 设置股东代码
	 * 
	 * @param value
	 */
	public void setStockAccount(String value) {
		if (dataSet != null) {
			dataSet.addColumn("stock_account");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("stock_account", value);
		}
	}

	@Override
	public void setOpStation(String value) {
		if (dataSet != null) {
			dataSet.addColumn("op_station");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("op_station", value);
		}
	}

	@Override
	public void setPassword(String value) {
		if (dataSet != null) {
			dataSet.addColumn("password");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("password", value);
		}
	}

	/**
	 * 设置股票代码
	 * 
	 * @param value
	 */
	public void setStockCode(String value) {
		if (dataSet != null) {
			dataSet.addColumn("stock_code");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("stock_code", value);
		}
	}

	@Override
	public void setBranchNo(String value) {
		if (dataSet != null) {
			dataSet.addColumn("branch_no");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("branch_no", value);
		}
	}

	@Override
	public void setEntrustSafety(String value) {
		if (dataSet != null) {
			dataSet.addColumn("entrust_safety");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("entrust_safety", value);
		}
	}

	public String getSerialNo() {
		if (dataSet != null)
			return dataSet.getString("serial_no");
		else
			return "";
	}

	public void setValidDate(String value) {
		if (dataSet != null) {
			dataSet.addColumn("valid_date");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("valid_date", value);
		}
	}

	@Override
	public void setExchangeType(String value) {
		if (dataSet != null) {
			dataSet.addColumn("exchange_type");
			if (dataSet.getRowCount() == 0)
				dataSet.appendRow();
			dataSet.updateString("exchange_type", value);
		}
	}
}
