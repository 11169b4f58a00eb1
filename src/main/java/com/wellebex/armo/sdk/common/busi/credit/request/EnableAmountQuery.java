/*
 * Queries the amount that can be financed, under function id 9050. The caller sets stock account,
 * stock code and exchange market into one dataset row, and then reads enable_amount from the same
 * dataset. A null dataset makes the setters do nothing and the getter return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 可融数量查询
 */
public class EnableAmountQuery extends TradeBusiness {

	/**
	 * 可融数量查询构造函数
	 * @param data
	 *            byte[]
	 */
	public EnableAmountQuery(byte[] data) {
		super(data);
		// Once the superclass has built the request from the bytes, the function id is set to
		// 9050, the same value the default constructor passes.
		setFunctionId(9050);
	}

	/**
	 * @param stockAccount
	 *            String 股东代码
	 */
	public void setStockAccount(String stockAccount) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * @param stockCode
	 *            String 证券代码
	 */
	public void setStockCode(String stockCode) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * 可融数量
	 * 
	 * @return 可融数量
	 */
	public String getEnableAmount() {
		// No setter writes enable_amount, so the value is read from whatever the dataset holds; it
		// is an empty string when there is no dataset.
		if (dataset != null) {
			return dataset.getString("enable_amount");
		}
		return "";
	}

	/**
	 * @param exchangeType
	 *            String 交易市场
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
	 * 可融数量查询缺省构造函数
	 */
	public EnableAmountQuery() {
		super(9050);
	}
}
