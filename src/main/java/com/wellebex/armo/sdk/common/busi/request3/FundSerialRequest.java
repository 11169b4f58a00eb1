/*
 * Builds the request for function 7475, putting fund, cash balance and status, exchange type,
 * stock and transaction account columns into the inherited dataset, and reads serial_no back. An
 * instance starts empty or from a byte array. Most setters use an inline pattern: skip a null
 * dataset, add the column, append a row if the dataset is empty, write the value. The last seven
 * setters go through the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundSerialRequest extends TradeBusiness {

	public FundSerialRequest() {
		// Hands 7475 to the superclass constructor.
		super(7475);
	}

	public FundSerialRequest(byte[] bytes) {
		super(bytes);
		// Running setFunctionId after super(bytes) makes 7475 the last function id set, whatever
		// construction from the bytes assigned.
		setFunctionId(7475);
	}

	/** 
	 * 投资者账号 
	 */
	@Override
	public void setClientId(String client_id) {
		if(dataset == null)
			return;
		// The row is appended only on an empty dataset, so however many setters run, they share
		// the rows already present.
		dataset.addColumn("client_id");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("client_id", client_id);
	}

	/** 
	 * 开放式基金账号 
	 */
	@Override
	public void setFundAccount(String fund_account) {
		if(dataset == null)
			return;
		dataset.addColumn("fund_account");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("fund_account", fund_account);
	}

	/** 
	 * 会话编号
	 */
	@Override
	public void setSessionNo(String session_no) {
		if(dataset == null)
			return;
		// The "SessionNo" key must be matched exactly by anything that reads it back.
		dataset.addColumn("SessionNo");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("SessionNo", session_no);
	}

	/** 
	 * 委托方式
	 */
	@Override
	public void setOpEntrustWay(String op_entrust_way) {
		if(dataset == null)
			return;
		dataset.addColumn("op_entrust_way");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("op_entrust_way", op_entrust_way);
	}

	/** 
	 * 基金代码 
	 */
	public void setFundCode(String fund_code) {
		if(dataset == null)
			return;
		dataset.addColumn("fund_code");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("fund_code", fund_code);
	}

	/** 
	 * 基金公司代码 
	 */
	public void setFundCompany(String fund_company) {
		if(dataset == null)
			return;
		dataset.addColumn("fund_company");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("fund_company", fund_company);
	}

	/** 
	 * 站点地址
	 */
	@Override
	public void setOpStation(String op_station) {
		if(dataset == null)
			return;
		dataset.addColumn("op_station");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("op_station", op_station);
	}

	/** 
	 * 资金密码
	 */
	@Override
	public void setPassword(String password) {
		if(dataset == null)
			return;
		dataset.addColumn("password");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("password", password);
	}

	/** 
	 * 现金余额
	 */
	public void setOfcashBalance(String ofcash_balance) {
		// The balance is stored as text with no number parsing or range check.
		if(dataset == null)
			return;
		dataset.addColumn("ofcash_balance");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("ofcash_balance", ofcash_balance);
	}

	/** 
	 * 操作分支机构
	 */
	@Override
	public void setBranchNo(String branch_no) {
		if(dataset == null)
			return;
		dataset.addColumn("branch_no");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("branch_no", branch_no);
	}

	/** 
	 * 安全方式
	 */
	@Override
	public void setEntrustSafety(String entrust_safety) {
		if(dataset == null)
			return;
		dataset.addColumn("entrust_safety");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("entrust_safety", entrust_safety);
	}

	/** 
	 * 流水号 
	 */
	public String getSerialNo() {
		// An empty string comes back when dataset is null, which callers cannot tell apart from a
		// stored empty serial number.
		if(dataset == null) {
			return "";
		}
		return dataset.getString("serial_no");
	}

	/** 
	 * 现金管理状态 
	 */
	public void setOfcashStatus(String ofcash_status) {
		// Not an override; together with setOfcashBalance it fills the cash fields that the
		// inherited setters do not cover.
		if(dataset == null)
			return;
		dataset.addColumn("ofcash_status");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("ofcash_status", ofcash_status);
	}

	/** 
	 * 交易市场
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		// Overrides the inherited setter but writes the column with the same inline pattern as the
		// others.
		if(dataset == null)
			return;
		dataset.addColumn("exchange_type");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("exchange_type", exchange_type);
	}

	/** 
	 * 股东账号 
	 */
	public void setStockAccount(String stock_account) {
		if(dataset == null)
			return;
		dataset.addColumn("stock_account");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("stock_account", stock_account);
	}

	/** 
	 * 交易账号 
	 */
	public void setTransAccount(String trans_account) {
		if(dataset == null)
			return;
		dataset.addColumn("trans_account");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("trans_account", trans_account);
	}

	/**
	 * These setters delegate to insertString instead of the inline null check, addColumn and
	 * appendRow steps above. Their handling of a null dataset or an empty dataset therefore
	 * depends on insertString and may differ from the setters above.
	 */
	public void setBusinessFlag(String value) {
		insertString("business_flag", value);
	}

	public void setHolderStatus(String value) {
		insertString("holder_status", value);
	}

	public void setHsSign(String value) {
		insertString("hs_sign", value);
	}

	public void setHsSignType(String value) {
		insertString("hs_sign_type", value);
	}

	public void setHsStatus(String value) {
		insertString("hs_status", value);
	}

	/**
	 * Uses the same delegation as the setters above it, writing under the plain key "remark".
	 */
	public void setRemark(String value) {
		insertString("remark", value);
	}

	/**
	 * Last of the insertString setters, writing under the key "reserved".
	 */
	public void setReserved(String value) {
		insertString("reserved", value);
	}
}
