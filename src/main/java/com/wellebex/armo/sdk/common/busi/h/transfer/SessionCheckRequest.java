/*
 * Fills a session-check request, constructed with 258 for the superclass, by writing six string
 * fields into a single dataset row. All six setters share one shape: with a null dataset they do
 * nothing; otherwise they call addColumn, append a row only if the dataset is still empty, and
 * write the value with updateString.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 校验用户请求
 */
public class SessionCheckRequest extends TradeBusiness {

	public SessionCheckRequest () {
		super(258);
	}
	
	/**
	 * 设置客户代码
	 * @param value 
	 * */
	@Override
	public void setClientId(String value) {
		// Returns silently when no dataset exists, so a caller cannot tell from here whether the
		// value was stored.
		if (dataset != null) {
			dataset.addColumn("client_id");
			// Only the first setter call on an empty dataset appends; later ones write into that
			// existing row.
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
