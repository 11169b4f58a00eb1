/*
 * Builds a request carrying account, stock and market fields in one dataset row, with the
 * constructor passing 255 to the superclass. Every setter except setMarketCode skips its work when
 * the dataset is null, calls addColumn, appends a row only while the dataset has none, and then
 * writes its value with updateString. Because of that row check, the order of setter calls does
 * not matter.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 股份余额等请求
 */
public class StockBalanceRequest extends TradeBusiness {

	public StockBalanceRequest () {
		super(255);
	}
	
	/**
	 * 设置客户代码
	 * @param value 
	 * */
	@Override
	public void setClientId(String value) {
		// A null dataset makes this a silent no-op rather than an error.
		if (dataset != null) {
			dataset.addColumn("client_id");
			// The row-count test means that calling, say, setStockCode and then setExchangeType
			// still leaves exactly one row.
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
	 * 设置备付金余额
	 * @param value 
	 * */
	public void setReserveBalance(String value) {
		// The balance is stored as the given string, with no numeric parsing here, so a value like
		// "1000.00" is written as typed.
		if (dataset != null) {
			dataset.addColumn("reserve_balance");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("reserve_balance", value);
		}
	}

	/**
	 * 设置股东代码
	 * @param value 
	 * */
	public void setStockAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_account", value);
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
	 * 设置证券代码
	 * @param value 
	 * */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code", value);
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
	 * Takes a different route from the other setters: no null test in this class, and the column
	 * and row handling are left to the inherited insertString.
	 */
	public void setMarketCode(String value) {
		insertString("market_code", value);
	}
}
