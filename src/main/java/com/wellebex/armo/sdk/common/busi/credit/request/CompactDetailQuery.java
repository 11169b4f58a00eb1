/*
 * Queries contract details under function id 9056. The caller sets the compact id and exchange
 * type, and the getters then read fund account, client id, compact amount, compact id, exchange
 * type, init date and stock account from the same dataset. Each getter returns an empty string
 * when the dataset is null. Setters add their column and create the first row only when the
 * dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 合约信息查询指令请求
 */
public class CompactDetailQuery extends TradeBusiness {

	/**
	 * 合约信息查询指令请求构造函数
	 * @param data
	 *            byte[]
	 */
	public CompactDetailQuery(byte[] data) {
		super(data);
		// After the superclass has parsed the bytes, the function id is set to 9056, the same
		// value the default constructor uses.
		setFunctionId(9056);
	}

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
	 * @param compactId
	 *            String 合约编码
	 */
	public void setCompactId(String compactId) {
		if (dataset != null) {
			dataset.addColumn("compact_id");
			// Without this check, the update on an empty dataset would have no row to write into;
			// with it, later setters reuse the same row.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("compact_id", compactId);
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
	 * 合约金额
	 * 
	 * @return 合约金额
	 */
	public String getCompactAmount() {
		// This getter and the other column getters below read columns that no setter here writes,
		// except compact_id and exchange_type, so their values depend on what the dataset already
		// contains.
		if (dataset != null) {
			return dataset.getString("compact_amount");
		}
		return "";
	}

	/**
	 * 合约编码
	 * 
	 * @return 合约编码
	 */
	public String getCompactId() {
		if (dataset != null) {
			return dataset.getString("compact_id");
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
	 * 交易类别
	 * 
	 * @return 交易类别
	 */
	public String getExchangeType() {
		if (dataset != null) {
			return dataset.getString("exchange_type");
		}
		return "";
	}

	/**
	 * 合约初期
	 * 
	 * @return 合约初期
	 */
	public String getInitDate() {
		if (dataset != null) {
			return dataset.getString("init_date");
		}
		return "";
	}

	/**
	 * 股东代码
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
	 * 合约信息查询指令请求缺省构造函数
	 */
	public CompactDetailQuery() {
		// Default construction passes function id 9056 directly to the superclass.
		super(9056);
	}
}
