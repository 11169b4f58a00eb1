/*
 * Builds a function 707 request by writing money type, amount, pay type, serial number, stock
 * account, contract and repay type, and reads entrust number, serial number and error info back.
 * The direct setters share the add-column, create-first-row, update pattern, so they all write
 * into one row in any call order. The last two setters go through the inherited insertString
 * helper rather than touching the dataset directly.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class FundFlowQuery extends BusinessRequest {

	public FundFlowQuery(byte[] errorInfo) {
		super(errorInfo);
		setFunctionId(707);
	}

	public void setMoneyType(String value) {
		if (dataset != null) {
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();

			dataset.updateString("money_type", value);
		}
	}

	@Override
	public String getErrorInfo() {
		if (null != dataset) {
			return dataset.getString("error_info");
		}
		return "";
	}

	/**
	 * The amount travels as a plain string; no numeric check or formatting is applied here.
	 */
	public void setOccurBalance(String value) {
		if (dataset != null) {
			dataset.addColumn("occur_balance");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();

			dataset.updateString("occur_balance", value);
		}
	}

	public String getEntrustNo() {
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
	}

	public String getSerialNo() {
		if (dataset != null) {
			return dataset.getString("serial_no");
		}
		return "";
	}

	public void setPayType(String value) {
		if (dataset != null) {
			dataset.addColumn("pay_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();

			dataset.updateString("pay_type", value);
		}
	}

	/**
	 * Writes the same serial_no column that getSerialNo reads.
	 */
	public void setSerialNo(String value) {
		if (dataset != null) {
			dataset.addColumn("serial_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();

			dataset.updateString("serial_no", value);
		}
	}

	public void setStockAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", value);
		}

	}

	public FundFlowQuery() {
		super(707);
	}

	public void setContractNo(String value) {
		insertString("contract_no", value);
	}

	public void setRepayType(String value) {
		insertString("repay_type", value);
	}
}
