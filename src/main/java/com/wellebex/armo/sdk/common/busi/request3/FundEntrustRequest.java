/*
 * Builds the request for function 7473 by filling client, account, fund, amount and session
 * columns in the inherited dataset, then reads entrust_no back from that dataset. An instance
 * starts either empty or from a byte array. Each setter silently skips a null dataset and appends
 * the first row when the dataset has none, so setters can run in any order.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundEntrustRequest extends TradeBusiness {

	public FundEntrustRequest() {
		// 7473 is handed to the superclass constructor, and the byte-array constructor below sets
		// the same value again.
		super(7473);
	}

	public FundEntrustRequest(byte[] bytes) {
		super(bytes);
		// setFunctionId runs after super(bytes), so 7473 is the last function id set, whatever
		// construction from the bytes assigned.
		setFunctionId(7473);
	}

	/** 
	 * 投资者账号
	 */
	@Override
	public void setClientId(String client_id) {
		if(dataset == null)
			return;
		dataset.addColumn("client_id");
		// The row is appended only when none exists; later setters write into the dataset without
		// adding rows.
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
		// Keeps the "SessionNo" spelling shared by the other request classes, not a snake_case
		// key.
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
	 * 委托金额
	 */
	public void setEntrustAmount(String entrust_amount) {
		// The amount stays text; no number parsing or range check happens before it is stored.
		if(dataset == null)
			return;
		dataset.addColumn("entrust_amount");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("entrust_amount", entrust_amount);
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
	 * 委托编号
	 */
	public String getEntrustNo() {
		// Returns an empty string when there is no dataset, so an empty result may mean either no
		// dataset or an empty stored value.
		if(dataset == null) {
			return "";
		}
		return dataset.getString("entrust_no");
	}
}
