/*
 * Request with function id 28364 that sets an exchange type and reads the client id from the
 * inherited dataset, returning an empty string or skipping the write when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 客户 市场组合查询
 */
public class ClientExchangeRequest extends TradeBusiness {

	/**
	 * 客户号
	 * 
	 * @return 客户号
	 */
	@Override
	public String getClientId() {
		if (dataset != null) {
			return dataset.getString("client_id");
		}
		return "";
	}

	/**
	 * @param exchangeType
	 *            String 交易类别
	 */
	@Override
	public void setExchangeType(String exchangeType) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * 客户 市场组合查询缺省构造函数
	 */
	public ClientExchangeRequest() {
		super(28364);
	}
}
