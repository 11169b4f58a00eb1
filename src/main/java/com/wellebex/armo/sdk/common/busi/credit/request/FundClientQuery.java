/*
 * Requests client details under function id 9057. The exchange type is written into the first
 * dataset row, created if the dataset is empty, and fund account and client id are read back. A
 * null dataset makes the setter a no-op and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 查询客户资料指令
 */
public class FundClientQuery extends TradeBusiness {

	/**
	 * 资金账号
	 * 
	 * @return 资金账号
	 */
	@Override
	public String getFundAccount() {
		if (dataset != null) {
			return dataset.getString("fund_account");
		}
		return "";
	}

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
	 * 查询客户资料指令请求缺省构造函数
	 */
	public FundClientQuery() {
		// Only a no-argument constructor exists, and it passes the fixed id 9057.
		super(9057);
	}
}
