/*
 * Queries the reference rate for margin trading under function id 9003. The caller sets the
 * buy/sell flag, term, type, stock code and exchange type into one dataset row, and reads ref_rate
 * from the same dataset. Setters append a row only for an empty dataset and do nothing when it is
 * null. The getter then returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 融资融券参考利率查询
 */
public class RefRateRequest extends TradeBusiness {

	/**
	 * 融资融券参考利率查询构造函数
	 * @param data
	 *            byte[]
	 */
	public RefRateRequest(byte[] data) {
		super(data);
		// After the superclass has loaded the bytes, the function id is set to 9003 to match the
		// default constructor.
		setFunctionId(9003);
	}

	/**
	 * @param refBs
	 *            String 融资融券标志
	 */
	public void setRefBs(String refBs) {
		if (dataset != null) {
			// The row count check makes the first setter call create the single row that all later
			// setters update.
			dataset.addColumn("ref_bs");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("ref_bs", refBs);
		}
	}

	/**
	 * @param refTerm
	 *            String 参考期限
	 */
	public void setRefTerm(String refTerm) {
		if (dataset != null) {
			dataset.addColumn("ref_term");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("ref_term", refTerm);
		}
	}

	/**
	 * @param refType
	 *            String 参考类型
	 */
	public void setRefType(String refType) {
		if (dataset != null) {
			dataset.addColumn("ref_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("ref_type", refType);
		}
	}

	/**
	 * 参考利率
	 * 
	 * @return 参考利率
	 */
	public String getRefRate() {
		// ref_rate is never written by a setter in this class, so its value comes from the
		// existing dataset content, or is an empty string when there is none.
		if (dataset != null) {
			return dataset.getString("ref_rate");
		}
		return "";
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
	 * 融资融券参考利率查询缺省构造函数
	 */
	public RefRateRequest() {
		// Passes function id 9003 straight to the superclass.
		super(9003);
	}
}
