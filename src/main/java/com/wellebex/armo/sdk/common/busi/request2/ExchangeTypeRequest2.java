/*
 * Builds a request for function number 741 whose only field, exchange_type, is stored in the first
 * row of the inherited dataset; that row is created on demand when the dataset has none.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:期货交易所代码表查询请求 <br>
 * [资源]:功能号：741<br>
 */
public class ExchangeTypeRequest2 extends BusinessRequest{

    public ExchangeTypeRequest2() {
		super(741);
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
}
