/*
 * Sends a contract entrust order under function id 9054. The caller sets compact id, entrust
 * amount, init date, original compact id, exchange type, the early-settlement flag and stock
 * account, and can then read back the entrust number. All of these go into one dataset row, which
 * is created by whichever setter runs first on an empty dataset. With no dataset, setters do
 * nothing and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 合约委托指令请求
 */
public class CompactEntrustRequest extends TradeBusiness {

	/**
	 * 合约委托指令请求构造函数
	 * @param data
	 *            byte[]
	 */
	public CompactEntrustRequest(byte[] data) {
		super(data);
		// The byte data is loaded by the superclass before the function id is forced to 9054, so
		// the id does not depend on the bytes.
		setFunctionId(9054);
	}

	/**
	 * @param compactId
	 *            String 合约编码
	 */
	public void setCompactId(String compactId) {
		if (dataset != null) {
			dataset.addColumn("compact_id");
			// Only an empty dataset gets a row appended, so calling setters in any order still
			// fills one row.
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
		// entrust_no is read only and is never set in this class; it returns an empty string when
		// the dataset is null.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
	}

	/**
	 * @param oppcsfcCompactId
	 *            String 原合约编码
	 */
	public void setOppcsfcCompactId(String oppcsfcCompactId) {
		if (dataset != null) {
			// The original compact id is stored under its own column, oppcsfc_compact_id, apart
			// from compact_id, so both ids travel in the same row.
			dataset.addColumn("oppcsfc_compact_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("oppcsfc_compact_id", oppcsfcCompactId);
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
	 * @param preendFlag
	 *            String 提前了结标志
	 */
	public void setPreendFlag(String preendFlag) {
		if (dataset != null) {
			dataset.addColumn("preend_flag");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("preend_flag", preendFlag);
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
	 * 合约委托指令请求缺省构造函数
	 */
	public CompactEntrustRequest() {
		// Passes the same id 9054 that the byte[] constructor sets.
		super(9054);
	}
}
