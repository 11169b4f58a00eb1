/*
 * Builds a request for function number 702 from seven string fields, each written into the dataset
 * inherited from BusinessRequest, and reads back error_info, error_no and enable_amount. Each
 * setter adds its column, appends a row only when none exists, and stores the value, so all fields
 * go into one row regardless of call order. A null dataset turns setters into no-ops and makes
 * getters return empty strings.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:国债回购指定拍卖回购申报 <br>
 * [资源]:功能号：702<br>
 */
public class EntrustDebitRequest extends BusinessRequest {

	public EntrustDebitRequest(byte[] key){
		// The key constructor sets the function number after super(key), ending with the same 702
		// that the no-arg constructor passes to super.
		super(key);
		setFunctionId(702);
	}
	
	public EntrustDebitRequest(){
		super(702);
	}
	
	/**
	 * 股东代码：stock_account
	 * @param stockAccount 股东代码
	 */
	public void setStockAccount(String stockAccount){
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("stock_account", stockAccount);
		}
	}
	
	/**
	 * 交易所类别：exchange_type
	 * 
	 * @param exchangeType 交易所类别
	 */
	@Override
    public void setExchangeType(String exchangeType){
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
		}
	}
	
	/**
	 * 证券代码 :stock_code
	 * @param stockCode 证券代码
	 */
	public void setStockCode(String stockCode){
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("stock_code", stockCode);
		}
	}
	
	/**
	 * 委托类别 ：entrust_type
	 * 
	 * @param entrustType 委托类别
	 */
	public void setEntrustType(String entrustType){
		if (dataset != null) {
			dataset.addColumn("entrust_type");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("entrust_type", entrustType);
		}
	}
	
	/**
	 * 委托属性 ：entrust_prop
	 * @param entrustProp 委托属性
	 */
	public void setEntrustProp(String entrustProp){
		if (dataset != null) {
			dataset.addColumn("entrust_prop");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("entrust_prop", entrustProp);
		}
	}
	
	/**
	 * 委托均价 ：entrust_price
	 * @param entrustPrice 委托均价
	 */
	public void setEntrustPrice(String entrustPrice){
		if (dataset != null) {
			dataset.addColumn("entrust_price");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            // The price travels as a string, so no numeric parsing or range check happens in this
            // method.
            dataset.updateString("entrust_price", entrustPrice);
		}
	}
	
	/**
	 * 融入方代码 ：debit_source
	 * @param debitSource 融入方代码
	 */
	public void setDebitSource(String debitSource){
		if (dataset != null) {
			dataset.addColumn("debit_source");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("debit_source", debitSource);
		}
	}
	
	
	/**
	 * 返回错误信息 ：error_info
	 * @return 错误信息
	 */
	@Override
    public String getErrorInfo(){
		if(dataset != null){
			return dataset.getString("error_info");
		}
		return "";
	}
	
	/**
	 * 错误代码 ：error_no
	 * @return 错误代码
	 */
	public String getErrorNo4(){
		// An empty result can come from a null dataset as well as from the column itself, so on
		// its own it does not signal success.
		if(dataset != null){
			return dataset.getString("error_no");
		}
		return "";
	}
	
	/**
	 * 可用金额 ：enable_amount
	 * @return 可用金额
	 */
	public String getEnableAmount(){
		// enable_amount is returned as a string; callers that need a number must parse it
		// themselves.
		if(dataset != null){
			return dataset.getString("enable_amount");
		}
		return "";
	}
}
