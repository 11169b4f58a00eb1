/*
 * Builds the request for function 7471 by writing fund, cash balance, cash status, pause expiry
 * date, exchange type and account columns into the inherited dataset. An instance starts empty or
 * from a byte array. Every setter but the last returns quietly on a null dataset, adds its column
 * and appends a row only when the dataset is empty, so setters can run in any order. setHsStatus
 * writes through the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class OfcashStatusRequest extends TradeBusiness {

	public OfcashStatusRequest() {
		// Hands 7471 to the superclass constructor.
		super(7471);
	}

	public OfcashStatusRequest(byte[] bytes) {
		super(bytes);
		// The id is set after super(bytes) returns, so 7471 overrides any function id assigned
		// while building from the bytes.
		setFunctionId(7471);
	}

	/** 
	 * 投资者账号 
	 */
	@Override
	public void setClientId(String client_id) {
		// A null dataset makes this a no-op, and the client id is lost without error.
		if(dataset == null)
			return;
		dataset.addColumn("client_id");
		// The first setter called appends the only row, and later calls see a non-zero count and
		// append nothing.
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
		// Written under "SessionNo", not a snake_case name, so readers of the column must use this
		// exact key.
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
		// The balance is stored as text; nothing here parses or checks it.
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
	 * 现金管理状态 
	 */
	public void setOfcashStatus(String ofcash_status) {
		// Cash status is passed through unchanged; no set of allowed values is enforced here.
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
		// Overrides the inherited setter but uses the same inline write pattern as the other
		// setters.
		if(dataset == null)
			return;
		dataset.addColumn("exchange_type");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("exchange_type", exchange_type);
	}

	/** 
	 * 临时停用过期日 
	 */
	public void setPauseExpiryDate(String pause_expiry_date) {
		// The expiry date is stored as given, with no format or range check.
		if(dataset == null)
			return;
		dataset.addColumn("pause_expiry_date");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("pause_expiry_date", pause_expiry_date);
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
	 * Goes through insertString instead of the inline pattern used above, so how it behaves with a
	 * null or empty dataset depends on that inherited method.
	 */
	public void setHsStatus(String value) {
		insertString("hs_status", value);
	}
}
