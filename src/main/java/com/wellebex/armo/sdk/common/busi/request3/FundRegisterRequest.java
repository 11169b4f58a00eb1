/*
 * Builds the request for function 7476 from account, fund, fund company, stock account and
 * transaction account columns written into the inherited dataset. It can start empty or from a
 * byte array, and has setters only, with no getters. Every setter checks for a null dataset, adds
 * its column and creates the first row if needed before writing, so the call order does not
 * matter.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundRegisterRequest extends TradeBusiness {

	public FundRegisterRequest() {
		// Hands 7476 to the superclass constructor.
		super(7476);
	}

	public FundRegisterRequest(byte[] bytes) {
		super(bytes);
		// The id is set after super(bytes) has run, so 7476 replaces any function id assigned
		// while building from the bytes.
		setFunctionId(7476);
	}

	/** 
	 * 开放式基金账号 
	 */
	@Override
	public void setFundAccount(String fund_account) {
		// With a null dataset the value is discarded without any signal to the caller.
		if(dataset == null)
			return;
		dataset.addColumn("fund_account");
		// The first setter to run appends the single row, and every later setter sees a row count
		// above zero and appends none.
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("fund_account", fund_account);
	}

	/** 
	 * 登录账号
	 */
	@Override
	public void setClientId(String client_id) {
		if(dataset == null)
			return;
		dataset.addColumn("client_id");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("client_id", client_id);
	}

	/** 
	 * 会话编号
	 */
	@Override
	public void setSessionNo(String session_no) {
		if(dataset == null)
			return;
		// Uses the key "SessionNo" exactly, which differs in style from the other column names.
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
	 * 股东账号 
	 */
	public void setStockAccount(String stock_account) {
		// Not an override; a setter that this request adds beyond the inherited ones.
		if(dataset == null)
			return;
		dataset.addColumn("stock_account");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("stock_account", stock_account);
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
	 * 交易账号 
	 */
	public void setTransAccount(String trans_account) {
		// Stored like every other field, as plain text with no validation.
		if(dataset == null)
			return;
		dataset.addColumn("trans_account");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("trans_account", trans_account);
	}
}
