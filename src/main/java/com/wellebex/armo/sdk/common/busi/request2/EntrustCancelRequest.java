/*
 * Builds an order-cancel request for function number 304. Each setter adds its column, creates the
 * first row only when the dataset is empty, and writes the value, while the getters read
 * entrust_no and error_info back. Each method does nothing, or returns an empty string, when the
 * dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:委托撤单请求 <br>
 * [资源]:功能号：304<br>
 */
public class EntrustCancelRequest extends BusinessRequest {

	public EntrustCancelRequest(){
		super(304);
	}

	public EntrustCancelRequest(byte[] key){
		super(key);
		setFunctionId(304);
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
	 * 委托号 ：entrust_no
	 * @param entrustNo 委托号
	 */
	public void setEntrustNo(String entrustNo){
		if (dataset != null) {
			dataset.addColumn("entrust_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
            dataset.updateString("entrust_no", entrustNo);
		}
	}

	/**
	 * 获取 委托号 entrust_no
	 * @return 委托号
	 */
	public String getEntrustNo(){
		// entrust_no is both written by setEntrustNo and read here, so unless another writer
		// changes the column this echoes the value that was set.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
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
}
