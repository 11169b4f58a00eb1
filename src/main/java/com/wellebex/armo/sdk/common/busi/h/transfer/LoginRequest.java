/*
 * Builds a login request holding client, fund account, entrust way, station, password and branch
 * strings in one dataset row, after passing 256 to the superclass constructor. Each setter does
 * nothing when the dataset is null; otherwise the first one to run on an empty dataset appends the
 * row that all later setters share, so call order does not matter.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 转账登录请求
 */
public class LoginRequest extends TradeBusiness {

	public LoginRequest () {
		super(256);
	}
	
	/**
	 * 设置客户代码
	 * @param value 
	 * */
	@Override
	public void setClientId(String value) {
		// With a null dataset nothing is recorded and no error is raised.
		if (dataset != null) {
			dataset.addColumn("client_id");
			// Checking the row count keeps every field in one row however many setters run.
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("client_id", value);
		}
	}

	/**
	 * 设置资金账号
	 * @param value 
	 * */
	@Override
	public void setFundAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("fund_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("fund_account", value);
		}
	}

	/**
	 * 设置委托方式
	 * @param value 
	 * */
	@Override
	public void setOpEntrustWay(String value) {
		if (dataset != null) {
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_entrust_way", value);
		}
	}

	/**
	 * 设置站点地址
	 * @param value 
	 * */
	@Override
	public void setOpStation(String value) {
		if (dataset != null) {
			dataset.addColumn("op_station");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_station", value);
		}
	}

	/**
	 * 设置密码
	 * @param value 
	 * */
	@Override
	public void setPassword(String value) {
		if (dataset != null) {
			dataset.addColumn("password");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("password", value);
		}
	}

	/**
	 * 设置营业部代码
	 * @param value 
	 * */
	@Override
	public void setBranchNo(String value) {
		if (dataset != null) {
			dataset.addColumn("branch_no");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("branch_no", value);
		}
	}

}
