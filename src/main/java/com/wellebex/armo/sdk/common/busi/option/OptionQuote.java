/*
 * Builds a market-quote request for the option subsystem under function number 395. setOptionCode
 * and setExchangeType write the request fields into the dataset's single row. The getters read
 * close, last and open prices back as strings, each returning an empty string rather than failing
 * when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.option;

/**
 * 
 * 功能:获取行情
 * 
 */
public class OptionQuote extends OptionBaseRequest {

	/**
	 * 构造函数
	 */
	public OptionQuote() {
		super(395);
	}

	/**
	 * 构造函数
	 * @param arr
	 */
	public OptionQuote(byte[] arr) {
		super(arr);
		setFunctionId(395);
	}
	
	/**
	 * 设置期权代码
	 * 
	 * @param value
	 */
	public void setOptionCode(String value) {
		if (dataset != null) {
			dataset.addColumn("option_code");
			// Appending only for an empty dataset keeps the option code and exchange in the same
			// row.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("option_code", value);
		}
	}
	
	/**
	 * 获取收盘价<br>
	 * @Memo:收盘价<br>
	 *       
	 * 
	 * @return
	 */
	public String getClosePrice() {
		if (dataset != null) {
			return dataset.getString("close_price");
		}
		return "";
	}
	

	/**
	 * 获取最近价格
	 * 
	 * @return
	 */
	public String getLastPrice() {
		if (dataset != null) {
			return dataset.getString("last_price");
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
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}
	
	/**
	 * 获取今开价<br>
	 * @Memo:今开价<br>
	 *       
	 * 
	 * @return
	 */
	public String getOpenPrice() {
		if (dataset != null) {
			return dataset.getString("open_price");
		}
		return "";
	}
}
