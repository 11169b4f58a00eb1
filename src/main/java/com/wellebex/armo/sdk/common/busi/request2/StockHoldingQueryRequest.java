/*
 * Builds a holdings query for function number 28036 with exchange_type as its only input, then
 * reads stock_account, stock_code and enable_amount from the inherited dataset, returning empty
 * strings when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:持仓查询请求 <br>
 * [资源]:功能号：28036<br>
 */
public class StockHoldingQueryRequest extends BusinessRequest {


	public StockHoldingQueryRequest(byte[] key){
		// After super(key), setFunctionId gives this path the same 28036 that the no-arg
		// constructor uses.
		super(key);
		setFunctionId(28036);
	}
	
	public StockHoldingQueryRequest(){
		super(28036);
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
	 * 股东代码：stock_account <BR>
	 * 
	 * @return 股东代码
	 */
	public String getStockAccount() {
		if (dataset != null) {
			return dataset.getString("stock_account");
		}
		return "";
	}
	
	/**
	 * 证券代码 :stock_code
	 * @return 证券代码
	 */
	public String getStockCode() {
		if (dataset != null) {
			return dataset.getString("stock_code");
		}
		return "";
	}
	
	/**
	 * 可用数量 ：enable_amount <BR>
	 * @return 可用数量
	 */
	public String getEnableAmount() {
		// enable_amount comes back as a string, so callers must parse it themselves.
		if (dataset != null) {
			return dataset.getString("enable_amount");
		}
		return "";
	}
}
