/*
 * Queries seat accounts under function number 13016. setExchangeType puts the exchange into the
 * request dataset. The getters read fund account, exchange, main-seat flag, seat number and
 * shareholder account back from it, and each returns an empty string while the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 
 * 功能:席位账户查询
 *
 */
public class SeatAccountQuery extends TradeBusiness {

	/**
	 * 构造函数
	 */
	public SeatAccountQuery() {
		super(13016);
	}

	/**
	 * 构造函数
	 * @param arr
	 */
	public SeatAccountQuery(byte[] arr) {
		super(arr);
		this.setFunctionId(13016);
	}

	/**
	 * 获取资金账号
	 * 
	 * @return
	 */
	@Override
	public String getFundAccount(){
		if (dataset != null){
			return dataset.getString("fund_account");
		}
		return "";
	}
	
	/**
	 * 获取交易所
	 * 
	 * @return
	 */
	public String getExchangeType(){
		if (dataset != null){
			return dataset.getString("exchange_type");
		}
		return "";
	}
	
	/**
	 * 获取是否主席位
	 * 
	 * @return
	 */
	public String getMainFlag(){
		if (dataset != null){
			return dataset.getString("main_flag");
		}
		return "";
	}
	
	/**
	 * 设置交易所
	 * 
	 * @param value
	 */
	@Override
	public void setExchangeType(String value) {
		// Returns early rather than wrapping the body, but behaves like the other setters: with no
		// dataset the value is silently dropped.
		if(dataset == null)
			return;
		
		this.dataset.addColumn("exchange_type");
		
		if(this.dataset.getRowCount() == 0){
			this.dataset.appendRow();
		}
		this.dataset.updateString("exchange_type", value);
	}
	
	/**
	 * 获取席位号
	 * 
	 * @return
	 */
	public String getSeatNo(){
		if (dataset != null){
			return dataset.getString("seat_no");
		}
		return "";
	}
	
	/**
	 * 获取股东账户
	 * 
	 * @return
	 */
	public String getStockAccount(){
		if (dataset != null){
			return dataset.getString("stock_account");
		}
		return "";
	}
}
