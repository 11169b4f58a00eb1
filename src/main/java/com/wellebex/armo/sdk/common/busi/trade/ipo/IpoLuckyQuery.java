/*
 * Queries IPO lucky results, using 355 for the no-arg constructor and as the function id after
 * super(buffer) in the byte-buffer constructor. Setters write account, channel, station, password,
 * branch and market strings into one dataset row, appended only when the dataset is empty. Getters
 * read named columns from that same dataset, so fund_account and exchange_type can be both set and
 * read back. With a null dataset every setter does nothing and every getter returns an empty
 * string instead of null.
 */
package com.wellebex.armo.sdk.common.busi.trade.ipo;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 中签查询
 */
public class IpoLuckyQuery extends TradeBusiness {

	public IpoLuckyQuery () {
		super(355);
	}
	
	public IpoLuckyQuery (byte[] buffer) {
		super(buffer);
		// Set after super(buffer), so the id is 355 whatever the superclass constructor assigned.
		setFunctionId(355);
	}
	
	/**
	 * 获取资金账号
	 * */
	@Override
	public String getFundAccount() {
		// Reads the same fund_account column that setFundAccount writes, or gives an empty string
		// when the dataset is null.
		if (dataset != null) {
			return  dataset.getString("fund_account");
		}
		return "";
	}

	/**
	 * 设置资金账号
	 * @param value 
	 * */
	@Override
	public void setFundAccount(String value) {
		// The first setter to run on an empty dataset appends the row; later setters, in any
		// order, write into it.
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
	 * 获取客户代码
	 * */
	@Override
	public String getClientId() {
		// No setter in this class writes client_id, so this returns only what the dataset already
		// holds in that column.
		if (dataset != null) {
			return  dataset.getString("client_id");
		}
		return "";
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

	/**
	 * 获取市场代码
	 * */
	public String getExchangeType() {
		// Pairs with setExchangeType below, which writes the same exchange_type column this getter
		// reads.
		if (dataset != null) {
			return  dataset.getString("exchange_type");
		}
		return "";
	}

	/**
	 * 获取证券代码
	 * */
	public String getStockCode() {
		if (dataset != null) {
			return  dataset.getString("stock_code");
		}
		return "";
	}

	/**
	 * 设置市场代码
	 * @param value 
	 * */
	@Override
	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}

	/**
	 * 获取股东代码
	 * */
	public String getStockAccount() {
		if (dataset != null) {
			return  dataset.getString("stock_account");
		}
		return "";
	}

	/**
	 * 获取证券名称
	 * */
	public String getStockName() {
		if (dataset != null) {
			return  dataset.getString("stock_name");
		}
		return "";
	}

	/**
	 * 获取中签数量
	 * */
	public String getIpoLuckyAmount() {
		// Lucky amount, lucky balance, issue price and short balance come back as strings exactly
		// as stored, with no numeric conversion here, or as an empty string when the dataset is
		// null.
		if (dataset != null) {
			return  dataset.getString("ipo_lucky_amount");
		}
		return "";
	}

	/**
	 * 获取中签金额
	 * */
	public String getLuckyBalance() {
		if (dataset != null) {
			return  dataset.getString("lucky_balance");
		}
		return "";
	}

	/**
	 * 获取发行价
	 * */
	public String getIssuePrice() {
		if (dataset != null) {
			return  dataset.getString("issue_price");
		}
		return "";
	}

	/**
	 * 获取可用缴款余额
	 * */
	public String getIpoShortBalance() {
		if (dataset != null) {
			return  dataset.getString("ipo_short_balance");
		}
		return "";
	}

}
