/*
 * Settles a contract early under function id 9053. The caller sets compact id, entrust amount,
 * init date, early-settlement date and reason, exchange type and stock account into one dataset
 * row, and then reads the entrust number. Each setter adds its column and appends a row only when
 * the dataset is empty. A null dataset makes setters no-ops and the getter return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 了结合约指令请求
 */
public class PreendCompactRequest extends TradeBusiness {

	/**
	 * 了结合约指令请求构造函数
	 * @param data
	 *            byte[]
	 */
	public PreendCompactRequest(byte[] data) {
		super(data);
		// The bytes are handed to the superclass first, and then the function id is fixed at 9053
		// regardless of their content.
		setFunctionId(9053);
	}

	/**
	 * @param compactId
	 *            String 合约编码
	 */
	public void setCompactId(String compactId) {
		if (dataset != null) {
			dataset.addColumn("compact_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("compact_id", compactId);
		}
	}

	/**
	 * @param entrustAmount
	 *            String 委托数量
	 */
	public void setEntrustAmount(String entrustAmount) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount", entrustAmount);
		}
	}

	/**
	 * @param initDate
	 *            String 合约初期
	 */
	public void setInitDate(String initDate) {
		if (dataset != null) {
			dataset.addColumn("init_date");
			// Skipping the append when a row already exists keeps the init date in the same row as
			// the compact id and amount.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("init_date", initDate);
		}
	}

	/**
	 * 委托编号
	 * 
	 * @return 委托编号
	 */
	public String getEntrustNo() {
		// No setter here writes entrust_no; the getter reads what the dataset holds, or returns an
		// empty string without a dataset.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
	}

	/**
	 * @param preendDate
	 *            String 提前了结日期
	 */
	public void setPreendDate(String preendDate) {
		if (dataset != null) {
			dataset.addColumn("preend_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("preend_date", preendDate);
		}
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
	 * @param preendReason
	 *            String 提前了结原因
	 */
	public void setPreendReason(String preendReason) {
		if (dataset != null) {
			// The reason is written under preend_reason, next to preend_date, so date and reason
			// share the row.
			dataset.addColumn("preend_reason");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("preend_reason", preendReason);
		}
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
	 * 了结合约指令请求缺省构造函数
	 */
	public PreendCompactRequest() {
		// Passes 9053, matching the id set by the byte[] constructor.
		super(9053);
	}
}
