/*
 * Builds a request that writes an action-in flag and an exchange type into the inherited dataset,
 * and reads fund account and client id back from it. Each setter makes sure there is a first row
 * and then fills its column. Every accessor does nothing, or returns an empty string, when no
 * dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 合约券换入中转
 */
public class ActionInRequest extends TradeBusiness {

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
	 * @param actionIn
	 *            String 换入标志
	 */
	public void setActionIn(String actionIn) {
		if (dataset != null) {
			dataset.addColumn("action_in");
			// A row is appended only while the dataset is empty, so calling several setters fills
			// one shared row instead of adding one row per field.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("action_in", actionIn);
		}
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
	 * 合约券换入中转缺省构造函数
	 */
	public ActionInRequest() {
		// The superclass receives the fixed function id 9055; the class has no constructor that
		// takes raw data.
		super(9055);
	}
}
