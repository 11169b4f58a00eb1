/*
 * Fills a request with conference id, entrust amount, reference rate and term, exchange type,
 * stock account and stock code, and reads back the entrust number. It can be built from raw bytes
 * or empty, and both constructors end up with function id 9051. Every setter adds its column,
 * creates the first row if the dataset has none, and then writes the value. Nothing happens when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 委托指令请求
 */
public class CbpConferRequest extends TradeBusiness {

	/**
	 * 委托指令请求构造函数
	 * @param data
	 *            byte[]
	 */
	public CbpConferRequest(byte[] data) {
		// The superclass builds the dataset from the bytes first; the function id is then set
		// explicitly, so it matches the one the default constructor passes.
		super(data);
		setFunctionId(9051);
	}

	/**
	 * @param cbpconferId
	 *            String 编号
	 */
	public void setCbpconferId(String cbpconferId) {
		if (dataset != null) {
			dataset.addColumn("cbpconfer_id");
			// Appending only on zero rows means the first setter call creates the row and every
			// later call overwrites a column in it.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("cbpconfer_id", cbpconferId);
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
	 * @param refRate
	 *            String 参考利率
	 */
	public void setRefRate(String refRate) {
		if (dataset != null) {
			dataset.addColumn("ref_rate");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("ref_rate", refRate);
		}
	}

	/**
	 * 委托编号
	 * 
	 * @return 委托编号
	 */
	public String getEntrustNo() {
		// No setter in this class writes entrust_no, so the value is whatever the dataset already
		// holds; it is an empty string when there is no dataset.
		if (dataset != null) {
			return dataset.getString("entrust_no");
		}
		return "";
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
	 * 委托指令请求缺省构造函数
	 */
	public CbpConferRequest() {
		// Passes the same id 9051 that the byte[] constructor assigns through setFunctionId.
		super(9051);
	}
}
