/*
 * Builds a request for function number 28414 by writing named string columns into the inherited
 * dataset, and reads the fund_account and client_id columns back from that same dataset. Every
 * setter follows one pattern: return quietly when dataset is null, add the column, append a row
 * only if there are none yet, then write the value. Because of that pattern, setters can be called
 * in any order and the first one creates the row the others fill.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class FundAccountQuery extends TradeBusiness {

	/**
	 * Hands 28414 to the superclass constructor; this class has no byte-array constructor.
	 */
	public FundAccountQuery() {
		super(28414);
	}

	/** 
	 * 开放式基金账号 
	 */
	@Override
	public String getFundAccount() {
		// Without a dataset an empty string is returned instead of null, so callers cannot tell a
		// missing dataset from a stored empty value.
		if(dataset == null) {
			return "";
		}
		return dataset.getString("fund_account");
	}

	/** 
	 * 登录账号
	 */
	@Override
	public String getClientId() {
		if(dataset == null) {
			return "";
		}
		return dataset.getString("client_id");
	}

	/** 
	 * 登录账号
	 */
	@Override
	public void setClientId(String client_id) {
		// A null dataset turns the call into a silent no-op, and the value is dropped with no
		// error.
		if(dataset == null)
			return;
		dataset.addColumn("client_id");
		// A row is appended only when the dataset is empty, so repeated setter calls never add
		// extra rows.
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
		// The key is spelled "SessionNo", unlike the snake_case keys beside it, so anything
		// reading this column must use that exact spelling.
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
	 * 起始日期 
	 */
	public void setBeginDate(String begin_date) {
		// Not an override, unlike most setters here; the date text is stored as given, with no
		// format check.
		if(dataset == null)
			return;
		dataset.addColumn("begin_date");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("begin_date", begin_date);
	}

	/** 
	 * 结束日期 
	 */
	public void setEndDate(String end_date) {
		// Same pattern as setBeginDate; nothing here compares the end date with the begin date.
		if(dataset == null)
			return;
		dataset.addColumn("end_date");
		if(dataset.getRowCount() == 0)
			dataset.appendRow();
		dataset.updateString("end_date", end_date);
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

	
}
