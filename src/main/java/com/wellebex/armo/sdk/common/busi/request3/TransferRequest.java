/*
 * Fills a function-711 request in the dataset inherited from TradeBusiness with account, security
 * and amount fields such as fund_account, stock_account, stock_code, exchange_type and
 * occur_amount, and reads error_info and serial_no back. Explicit setters declare the column,
 * ensure one row exists and write into it, and do nothing when the dataset is null. setAmount and
 * setInitDate go through the inherited insertString. Getters fall back to the empty string when
 * there is no dataset.
 */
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
		// The number 711 goes to the superclass; the byte-array form sets the same number after
		// handing over the bytes.
		super(711);
	}

	/**
	 * 构造函数
	 * 
	 */
	public TransferRequest(byte[] data) {
		super(data);
		// The number is set after super(data), because this form cannot pass it to the superclass.
		setFunctionId(711);
	}

	@Override
	public void setClientId(String value) {
		// A null dataset makes this a no-op. Otherwise the row-count check creates one row on the
		// first field set, and every later setter writes into that same row.
		if (dataset != null) {
			dataset.addColumn("client_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("client_id", value);
		}
	}

	@Override
	public void setFundAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", value);
		}
	}

	@Override
	public void setSessionNo(String value) {
		if (dataset != null) {
			dataset.addColumn("SessionNo");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("SessionNo", value);
		}
	}

	@Override
	public void setOpEntrustWay(String value) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", value);
		}
	}

	/**
	 * 设置发生金额
	 * 
	 * @param value
	 */
	public void setOccurAmount(String value) {
		// Fills occur_amount. setAmount below writes a separate amount column, so the two are not
		// interchangeable.
		if (dataset != null) {
			dataset.addColumn("occur_amount");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("occur_amount", value);
		}
	}

	@Override
	public String getErrorInfo() {
		// Returns the empty string rather than null when there is no dataset.
		if (dataset != null)
			return dataset.getString("error_info");
		else
			return "";
	}

	/**
	 * 设置股东代码
	 * 
	 * @param value
	 */
	public void setStockAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", value);
		}
	}

	@Override
	public void setOpStation(String value) {
		if (dataset != null) {
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", value);
		}
	}

	@Override
	public void setPassword(String value) {
		if (dataset != null) {
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", value);
		}
	}

	/**
	 * 设置股票代码
	 * 
	 * @param value
	 */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", value);
		}
	}

	@Override
	public void setBranchNo(String value) {
		if (dataset != null) {
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", value);
		}
	}

	@Override
	public void setEntrustSafety(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_safety");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_safety", value);
		}
	}

	/**
	 * No setter in this class writes serial_no, so this returns whatever the dataset already holds
	 * under that column, such as data given to the byte-array constructor.
	 */
	public String getSerialNo() {
		if (dataset != null)
			return dataset.getString("serial_no");
		else
			return "";
	}

	public void setValidDate(String value) {
		if (dataset != null) {
			dataset.addColumn("valid_date");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("valid_date", value);
		}
	}

	@Override
	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", value);
		}
	}

	/**
	 * Relies on the inherited insertString instead of the explicit column, row and update steps
	 * used by the setters above.
	 */
	public void setAmount(String value) {
		insertString("amount", value);
	}

	public void setInitDate(String value) {
		insertString("init_date", value);
	}
}
